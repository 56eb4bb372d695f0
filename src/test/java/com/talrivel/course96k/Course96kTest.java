/*
 * Robolectric tests of 96K downloads and the offline players. The download select screen stores an
 * entry in OwnDataSet and a task in the LeCloud DownloadCenter. Downloading268Fragment lists
 * unfinished tasks and stops, resumes and deletes them, while Downloaded268Fragment lists finished
 * entries and plays and deletes them. OfflinePlay268Activity is driven through its buttons, seek
 * bar and frame. setUp empties the DownloadCenter, logs user 1 in and records the purchase.
 * queue96kAudioThatFails leaves the backend stopped, so tests start from one failed task and
 * restart the server when they need it.
 */
package com.talrivel.course96k;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.talrivel.TestSupport;
import com.talrivel.course96k.activity.LePlayLocalActivity;
import com.talrivel.course96k.activity.OfflinePlay268Activity;
import com.talrivel.course96k.adapter.Downloading268Adapter;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.course96k.fragment.Downloaded268Fragment;
import com.talrivel.course96k.fragment.Downloading268Fragment;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.DownLoadSelectActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.BackendServer;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Course96kTest {

    private Backend backend;
    /**
     * The center comes from getInstances and can still hold tasks from an earlier test, so setUp
     * empties it.
     */
    private DownloadCenter center;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        center = DownloadCenter.getInstances(RuntimeEnvironment.getApplication());
        for (LeDownloadInfo task : center.getDownloadInfoList()) {
            // Every leftover task is cancelled, so get(0) and isEmpty checks later in a test refer
            // only to this test's task.
            center.cancelDownload(task, true);
        }
        TestSupport.logIn(1);
        // The select screen downloads only for a logged-in buyer, so user 1 is recorded as owning
        // course 101.
        backend.recordPurchase(1, 101);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Idling runs the committed transaction, so the fragment's views exist before findViewById
        // is called on the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /**
     * Chooses the 96K audio "1.2 会计要素" in the download screen and starts its download, which
     * fails: the backend is stopped before it starts.
     */
    private void queue96kAudioThatFails() throws Exception {
        PublicEntity course = JSON.parseObject(TestSupport.post(Address.COURSE_DETAILS, "courseId=101&userId=1"),
                PublicEntity.class);
        final DownLoadSelectActivity select = Robolectric.buildActivity(DownLoadSelectActivity.class,
                new Intent().putExtra("publicEntity", course)).setup().get();
        final ExpandableListView chapters = (ExpandableListView) select.findViewById(R.id.download_expandablelist);
        // With group 0 expanded, flat position 2 is child 1 of group 0, the section 1.2.
        chapters.performItemClick(chapters.getExpandableListAdapter().getChildView(0, 1, false, null, chapters), 2, 0);
        // A chosen child turns its text Blue; the download button is tapped only after that.
        waitUntil(() -> ((TextView) chapters.getExpandableListAdapter().getChildView(0, 1, false, null, chapters)
                .findViewById(R.id.download_child_text)).getCurrentTextColor() == select.getResources().getColor(R.color.Blue));
        BackendServer.stop();
        select.findViewById(R.id.download_button).performClick();
        // The select screen finishes once the task is queued, so the entry is stored by the time
        // this returns.
        waitUntil(select::isFinishing);
    }

    @Test
    public void queued96kAudioIsInProgressThenFinishedAndCanBePlayedAndDeleted() throws Exception {
        queue96kAudioThatFails();
        assertTrue(OwnDataSet.hasDownloadInfo("1012"));
        // The stored url is the section's audio url with the ".3.10" suffix added.
        assertEquals("/audio/a1012.wav.3.10", OwnDataSet.getDownloadInfos().get(0).getUrl());

        Downloading268Fragment downloading = new Downloading268Fragment();
        FragmentActivity downloadingHost = host(downloading);
        final ListView inProgress = (ListView) downloadingHost.findViewById(R.id.downloading_listview);
        // The stopped server makes the task fail, and the row shows 失败 once the fragment has
        // loaded it.
        waitUntil(() -> rowCount(inProgress) == 1 && "失败".equals(rowText(inProgress, 0, R.id.downloading_progress)));
        assertEquals("第一章 总论-1.2 会计要素", rowText(inProgress, 0, R.id.video_name));

        // The server is started again so that the tap on the failed row can resume and finish the
        // task.
        TestSupport.startBackend();
        inProgress.performItemClick(null, 0, 0);
        // Status "2" marks the entry finished; the row then leaves the in-progress list.
        waitUntil(() -> OwnDataSet.getDownloadInfos().get(0).getStatus().equals("2"));
        waitUntil(() -> rowCount(inProgress) == 0);
        boolean sent = false;
        // Every broadcast is scanned because others may come before the success one.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "downloadSuccess96k".equals(intent.getAction());
        }
        assertTrue(sent);

        FragmentActivity downloadedHost = host(new Downloaded268Fragment());
        ListView finished = (ListView) downloadedHost.findViewById(R.id.downloaded_listview);
        assertEquals(1, rowCount(finished));
        assertEquals("会计基础音频课(音频)", rowText(finished, 0, R.id.course_name));
        // 60044 bytes / 1024 = 58.636, shown with two decimals as 58.64KB.
        assertEquals("58.64KB", rowText(finished, 0, R.id.downloading_progressText));
        // The file is saved under koo96 by its last url segment without extension or suffix.
        File file = new File(Environment.getExternalStorageDirectory() + "/koo96/a1012");
        assertEquals(60044, file.length());

        finished.performItemClick(null, 0, 0);
        Intent play = shadowOf(downloadedHost).getNextStartedActivity();
        assertEquals(LePlayLocalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getBundleExtra("data").getString("path"));
        LePlayLocalActivity local = Robolectric.buildActivity(LePlayLocalActivity.class, play).setup().get();
        assertEquals("file://" + file.getPath(),
                shadowOf((android.widget.VideoView) local.findViewById(R.id.video_view)).getVideoURIString());

        // The long click opens a confirm dialog; its positive button removes the store entry, the
        // file and the center's task, and the empty layout shows.
        finished.getOnItemLongClickListener().onItemLongClick(finished, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(OwnDataSet.hasDownloadInfo("1012"));
        assertFalse(file.exists());
        assertTrue(center.getDownloadInfoList().isEmpty());
        assertEquals(View.VISIBLE, downloadedHost.findViewById(R.id.null_layout).getVisibility());
    }

    @Test
    public void eachInProgressRowShowsItsOwnShare() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(host);
        List<OwnDownloadInfo> rows = new ArrayList<>();
        List<LeDownloadInfo> tasks = new ArrayList<>();
        // Each pair is {downloaded bytes, total bytes}; rows and tasks are matched by their url.
        for (long[] size : new long[][]{{512, 2048}, {275000, 1100000}}) {
            rows.add(new OwnDownloadInfo("/audio/a" + size[1] + ".3.10", "1.2 会计要素", "0", 0, "会计基础音频课",
                    "/images/course1.png", "第一章 总论", "96K", "", "", "王老师", 20, 1010, "" + size[1]));
            LeDownloadInfo task = new LeDownloadInfo("/audio/a" + size[1] + ".3.10", "", "");
            task.setProgress(size[0]);
            task.setFileLength(size[1]);
            tasks.add(task);
        }
        list.setAdapter(new Downloading268Adapter(host, list, rows, tasks));
        // 512 / 2048 = 25.00%, and 2048 bytes is 2.00KB. In the next row 275000 / 1100000 is also
        // 25.00%, but 1100000 / 1024 / 1024 = 1.049 gives 1.05MB. Because the totals differ, each
        // row must take its numbers from its own task.
        assertEquals("25.00% 2.00KB", rowText(list, 0, R.id.downloading_progressText));
        assertEquals("25.00% 1.05MB", rowText(list, 1, R.id.downloading_progressText));
    }

    @Test
    public void inProgressRowsStopResumeAndDelete() throws Exception {
        queue96kAudioThatFails();
        Downloading268Fragment downloading = new Downloading268Fragment();
        FragmentActivity activity = host(downloading);
        final ListView list = (ListView) activity.findViewById(R.id.downloading_listview);
        waitUntil(() -> rowCount(list) == 1 && "失败".equals(rowText(list, 0, R.id.downloading_progress)));
        // The only task, since setUp emptied the center and one section was queued.
        final LeDownloadInfo task = center.getDownloadInfoList().get(0);
        // A running task stops, a stopped one resumes (and fails again: there is no server).
        task.setDownloadState(LeDownloadInfo.RUNNING);
        list.performItemClick(null, 0, 0);
        // The state changes at once, but the row text only follows later, so it is polled.
        assertEquals(LeDownloadInfo.STOPPED, task.getDownloadState());
        waitUntil(() -> "停止".equals(rowText(list, 0, R.id.downloading_progress)));
        list.performItemClick(null, 0, 0);
        waitUntil(() -> task.getDownloadState() == LeDownloadInfo.FAILED);

        // The context-menu handler is called directly with a menu item whose info names row 0, and
        // it deletes that row.
        downloading.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem() {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new android.widget.AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        assertFalse(OwnDataSet.hasDownloadInfo("1012"));
        assertTrue(center.getDownloadInfoList().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.null_layout).getVisibility());
    }

    @Test
    public void offlinePlayerPlaysPausesChangesSpeedSeeksAndHidesItsControls() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/koo96/v1013");
        file.getParentFile().mkdirs();
        // A real video file is copied in so the player can read its length: 54 seconds, shown as
        // 00:54.
        Files.copy(new File("stubs/files/video/v1013.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final OfflinePlay268Activity player = Robolectric.buildActivity(OfflinePlay268Activity.class,
                new Intent().putExtra("url", file.getPath()).putExtra("name", "1.3 练习讲解")).setup().get();
        final TextView total = (TextView) player.findViewById(R.id.videoDuration);
        waitUntil(() -> "00:54".equals(total.getText().toString()));
        assertEquals("1.3 练习讲解", ((TextView) player.findViewById(R.id.video_title)).getText().toString());

        // The first tap switches the button image to btn_playee; the second tap toggles the state
        // back before the speed checks.
        player.findViewById(R.id.btnPlay).performClick();
        assertEquals(R.drawable.btn_playee, shadowOf(((android.widget.ImageView) player.findViewById(R.id.btnPlay))
                .getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.btnPlay).performClick();

        TextView speed = (TextView) player.findViewById(R.id.speed_tv);
        // Speed starts at its minimum, so a reduce tap gives only a toast. Ten adds reach 2.0, and
        // an eleventh tap gives the maximum toast.
        player.findViewById(R.id.speed_reduce).performClick();
        assertEquals("已经达到最小值", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            player.findViewById(R.id.speed_add).performClick();
        }
        assertEquals("2.0", speed.getText().toString());
        player.findViewById(R.id.speed_add).performClick();
        assertEquals("已经达到最大值", ShadowToast.getTextOfLatestToast());

        // The user drags to the middle and holds the thumb while the clock moves the bar on.
        android.widget.SeekBar seekBar = (android.widget.SeekBar) player.findViewById(R.id.skbProgress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seekBar.getMax() / 2, true);
        seekBar.setProgress(seekBar.getProgress() + 1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        final TextView position = (TextView) player.findViewById(R.id.playDuration);
        // Comparing strings works because both are zero-padded "mm:ss". Half of 54 s is 27 s, so
        // the wait ends only after the clock has run on past 00:30.
        waitUntil(() -> position.getText().toString().compareTo("00:30") >= 0);

        View frame = player.findViewById(R.id.videoView_frame);
        // A tap on the frame toggles the bottom bar. Shown again, it hides itself after a delay,
        // and the title bar hides along with it.
        frame.performClick();
        assertEquals(View.GONE, player.findViewById(R.id.playerBottomLayout).getVisibility());
        frame.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playerBottomLayout).getVisibility());
        waitUntil(() -> player.findViewById(R.id.playerBottomLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, player.findViewById(R.id.video_title_layout).getVisibility());
    }

    @Test
    public void offlinePlayerSaysSoWhenTheFileIsMissing() {
        // No file exists at this url, so setup ends with the loading dialog closed and a failure
        // toast.
        Robolectric.buildActivity(OfflinePlay268Activity.class,
                new Intent().putExtra("url", "/video/v9999.mp4").putExtra("name", "1.3 练习讲解")).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }
}

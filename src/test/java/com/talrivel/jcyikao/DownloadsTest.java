/*
 * Drives the download screens and the audio and video download services end to end against the
 * test backend. setUp starts the backend and creates one instance of each service. It registers
 * their binders so a screen's bindService reaches those instances, then sets up MainActivity.
 * Helpers seed the video and audio databases with entries and create the files those entries point
 * at. Tests build screens and tap them, then hand queued start requests to the services through
 * runStartedServices. They poll with waitUntil for work that finishes asynchronously, and assert
 * on database state, files and the broadcasts the application recorded.
 */
package com.talrivel.jcyikao;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrivel.TestSupport;
import com.talrivel.audio.CourseAudioPlayDownloadActivity;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.audio.database.AudioDownloadService;
import com.talrivel.coursecc.fragment.VideoDownloadFragment;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.entity.PublicEntity;
import com.talrivel.fragment.DownloadedFragment;
import com.talrivel.fragment.DownloadingFragment;
import com.talrivel.service.DownloadService;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Backend;
import backend.BackendServer;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private Application app;
    /**
     * Kept so a test can change server state, as recordPurchase does before a section can be
     * queued.
     */
    private Backend backend;
    /**
     * The service instances every bind and every routed start request in a test reaches; new ones
     * are created in each setUp.
     */
    private AudioDownloadService audioService;
    private DownloadService videoService;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // The download services run as Android would run them: bound and started.
        audioService = Robolectric.buildService(AudioDownloadService.class).create().get();
        videoService = Robolectric.buildService(DownloadService.class).create().get();
        // Robolectric otherwise has nothing to hand back for bindService. Mapping each service
        // intent to the binder from onBind connects a screen's bind to these exact instances, so
        // its calls and the test's calls see the same service state.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioDownloadService.class),
                new ComponentName(app, AudioDownloadService.class), audioService.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), videoService.onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Hands the services the start requests the screens made. */
    private void runStartedServices() {
        Intent intent;
        // Start requests pile up in the shadow application instead of reaching a service. Each is
        // routed by component class name: the audio service's name goes to audioService, and any
        // other to videoService, always with flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = intent.getComponent().getClassName().equals(AudioDownloadService.class.getName())
                    ? audioService : videoService;
            service.onStartCommand(intent, 0, 1);
        }
    }

    /**
     * Files under the public Pictures directory's download folder. pictures("") yields the folder
     * path with a trailing slash, which the helpers pass to mkdirs. Audio files are named by the
     * url with each slash replaced by an underscore, so "/audio/a1011.wav" becomes
     * "_audio_a1011.wav".
     */
    private static File pictures(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/268audiodownload/" + name);
    }

    /**
     * Seeds a video entry with the given id and status, backed by an empty file whose name is that
     * id. For example, video(4, 0) stores ".../268VideoDownload/4.pcm", and the tests later look
     * the entry up by the id string "4".
     */
    private static DownloadInfo video(int videoId, int status) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/268VideoDownload/" + videoId + ".pcm");
        // The parent folder must exist first, or opening the FileOutputStream fails.
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        DownloadInfo info = new DownloadInfo(101, 1010, videoId, "会计基础音频课", "/images/course1.png", "第一章",
                "视频" + videoId, "/images/course1.png", "/video/v1013.mp4", 0, "", status, new Date(), 1,
                file.getPath());
        DataSet.addDownloadInfo(info);
        return info;
    }

    /**
     * Seeds an audio entry keyed by its url. Only status 1 entries get an empty file here, so
     * delete tests can check the file disappears; tests create files for status 0 entries
     * themselves when they need one.
     */
    private static AudioDownloadInfo audio(String url, String name, int status) throws Exception {
        AudioDownloadInfo info = new AudioDownloadInfo(url, name, status, 0, "会计基础音频课", "/images/course1.png",
                "第一章 总论", "AUDIO", "", "", "王老师", 35, 1010);
        AudioDataSet.addDownloadInfo(info);
        if (status == 1) {
            pictures("").mkdirs();
            new FileOutputStream(pictures(url.replace("/", "_"))).close();
        }
        return info;
    }

    @Test
    public void downloadsScreenSwitchesTabsTogglesEditAndCloses() throws Exception {
        // With only this status-200 entry present, the finished tab below still shows its empty
        // layout, because the finished list does not show status 200.
        video(1, 200);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        TextView edit = (TextView) activity.findViewById(R.id.email_text);
        // Tab clicks change fragments through a transaction, so the looper is idled before
        // visibility is checked.
        activity.findViewById(R.id.download_ing).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.downloading_listview).isShown());
        assertFalse(activity.findViewById(R.id.downloaded_listview).isShown());
        // The edit label toggles on each click, so two clicks bring back the starting label.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        activity.findViewById(R.id.download_success).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(activity, DownloadedFragment.class).getView().findViewById(R.id.null_layout).isShown());
        activity.findViewById(R.id.back_layout).performClick();
        assertTrue(activity.isFinishing());

        // Opened on the in-progress tab, the edit button edits that list.
        video(7, 0);
        // With the "boolean" extra set to true, the screen opens on the in-progress tab, and the
        // first edit click switches that list into editing.
        DownloadsActivity inProgress = Robolectric.buildActivity(DownloadsActivity.class,
                new Intent().putExtra("boolean", true)).setup().get();
        inProgress.findViewById(R.id.email_text).performClick();
        assertEquals("完成", ((TextView) inProgress.findViewById(R.id.email_text)).getText().toString());

        // Recreated, the screen holds its two lists once.
        org.robolectric.android.controller.ActivityController<DownloadsActivity> screen =
                Robolectric.buildActivity(DownloadsActivity.class).setup();
        screen.recreate();
        // Exactly two children after recreate means the restored fragments were not added a second
        // time.
        assertEquals(2, ((ViewGroup) screen.get().findViewById(R.id.download_fragmentLayout)).getChildCount());

        // VideoDownloadFragment is hosted alone in a bare FragmentActivity; its own in-progress
        // tab click shows the tab underline and the in-progress list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoDownloadFragment()).commit();
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.downloading_linear).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, host.findViewById(R.id.view_ing).getVisibility());
        assertTrue(host.findViewById(R.id.downloading_listview).isShown());

        UpdateNetWorkActivity offline = Robolectric.buildActivity(UpdateNetWorkActivity.class).setup().get();
        // UpdateNetWorkActivity shows its dialog during setup. Cancel opens DownloadsActivity and
        // finishes, while confirm finishes without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialognet_linear_cancle).performClick();
        assertEquals(DownloadsActivity.class.getName(),
                shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
        UpdateNetWorkActivity sure = Robolectric.buildActivity(UpdateNetWorkActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialognet_linear_sure).performClick();
        assertTrue(sure.isFinishing());
        assertTrue(shadowOf(sure).getNextStartedActivity() == null);
    }

    @Test
    public void finishedListOpensAndDeletesVideoAndAudioRows() throws Exception {
        DownloadInfo finished = video(2, 400);
        video(3, 200);
        AudioDownloadInfo first = audio("/audio/a1011.wav", "1.1 会计概念", 1);
        audio("/audio/a1021.wav", "1.1 税收原则", 1);
        audio("/audio/a1012.wav", "1.2 会计要素", 0);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.downloaded_listview);
        // Three rows: video 2 (status 400) first, then the two status-1 audio entries. Video 3
        // (status 200) and the status-0 audio entry are left out.
        assertEquals(3, rowCount(list));
        assertEquals("第一章-视频2", rowText(list, 0, R.id.video_name));
        assertEquals("会计基础音频课(音频)", rowText(list, 1, R.id.course_name));

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(finished.getFilePath(), play.getStringExtra("path"));
        MediaPlayActivity video = Robolectric.buildActivity(MediaPlayActivity.class, play).setup().get();
        assertEquals("file://" + finished.getFilePath(),
                shadowOf((android.widget.VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        // The test does not rely on the order of the two audio rows. It finds a1011's row from the
        // adapter: row 1 if item 1 has that url, otherwise row 2.
        int audioRow = "/audio/a1011.wav".equals(((AudioDownloadInfo) list.getAdapter().getItem(1)).getUrl()) ? 1 : 2;
        list.performItemClick(null, audioRow, 0);
        Intent audioPlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseAudioPlayDownloadActivity.class.getName(), audioPlay.getComponent().getClassName());
        assertEquals("/audio/a1011.wav", audioPlay.getStringExtra("url"));
        // The player receives both finished audio entries as its list, even though only one row
        // was tapped.
        assertEquals(2, ((List<?>) audioPlay.getSerializableExtra("audioList")).size());

        DownloadedFragment fragment = fragment(activity, DownloadedFragment.class);
        // Context-menu deletion goes through group 20000001 with the row position. The audio entry
        // and its file go first; the video at row 0 is then deleted by id "2" together with its
        // file, leaving one row.
        fragment.onContextItemSelected(menuItem(20000001, audioRow));
        assertFalse(AudioDataSet.hasDownloadInfo(first.getUrl()));
        assertFalse(pictures("_audio_a1011.wav").exists());
        fragment.onContextItemSelected(menuItem(20000001, 0));
        assertFalse(DataSet.hasDownloadInfo("2"));
        assertFalse(new File(finished.getFilePath()).exists());
        assertEquals(1, rowCount(list));
    }

    /**
     * Reads the activity's private fragment field by reflection: "downloaded" for
     * DownloadedFragment and "downloading" for any other type, then casts. A type that does not
     * match the field's value fails with ClassCastException.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        java.lang.reflect.Field field = activity.getClass().getDeclaredField(
                type == DownloadedFragment.class ? "downloaded" : "downloading");
        field.setAccessible(true);
        return type.cast(field.get(activity));
    }

    /**
     * A fake menu item carrying only what the fragment reads here: a group id, and menu info whose
     * position doubles as its id, with a null target view.
     */
    private static android.view.MenuItem menuItem(int group, int position) {
        return new org.robolectric.fakes.RoboMenuItem() {
            @Override
            public int getGroupId() {
                return group;
            }

            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new android.widget.AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    @Test
    public void inProgressListDownloadsPausesResumesAndSwipeDeletes() throws Exception {
        video(4, 0);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        activity.findViewById(R.id.download_ing).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) activity.findViewById(R.id.downloading_listview);
        assertEquals(1, rowCount(list));

        // The same row view is passed to every click so the test can read the progress label that
        // each click rewrites on it.
        View row = list.getAdapter().getView(0, null, list);
        // The first click queues a start request, which runStartedServices hands to the video
        // service, and the status becomes DOWNLOADING. The second click pauses it, changing both
        // label and status. The third resumes the download until FINISH, after which the row
        // leaves the in-progress list.
        list.performItemClick(row, 0, 0);
        runStartedServices();
        assertEquals(DownloadService.DOWNLOADING, DataSet.getDownloadInfo("4").getStatus());
        list.performItemClick(row, 0, 0);
        assertEquals("暂停中", ((TextView) row.findViewById(R.id.downloading_progress)).getText().toString());
        assertEquals(DownloadService.PAUSE, DataSet.getDownloadInfo("4").getStatus());
        list.performItemClick(row, 0, 0);
        waitUntil(() -> DataSet.getDownloadInfo("4").getStatus() == DownloadService.FINISH);
        waitUntil(() -> rowCount(list) == 0);
        assertEquals(60044, new File(DataSet.getDownloadInfo("4").getFilePath()).length());

        final AudioDownloadInfo waiting = audio("/audio/a1021.wav", "1.1 税收原则", 0);
        pictures("").mkdirs();
        new FileOutputStream(pictures("_audio_a1021.wav")).close();
        // The "downloadAudio" broadcast makes the list reload, picking up the waiting audio entry
        // seeded above.
        activity.sendBroadcast(new Intent("downloadAudio"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, rowCount(list));
        // Touch dispatch needs laid-out children, so the list is measured and laid out at 480 by
        // 800 before the swipe.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        // A down at x=400 and an up at x=100 on the first row (y=20) make a 300 px leftward swipe.
        // That opens the row's menu, which is the row's last child; its first child is the delete
        // item.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 20, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(((ViewGroup) list.getChildAt(0)).getChildCount() - 1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        assertFalse(AudioDataSet.hasDownloadInfo(waiting.getUrl()));
        assertFalse(pictures("_audio_a1021.wav").exists());
        assertEquals(0, rowCount(list));
    }

    @Test
    public void audioServiceDownloadsTheQueueAndMarksFailures() throws Exception {
        // A second start while the download runs leaves it alone: the partial file grows once.
        final AudioDownloadInfo queued = audio("/audio/a1011.wav", "1.1 会计概念", 0);
        pictures("").mkdirs();
        new FileOutputStream(pictures("_audio_a1011.wav")).close();
        // Start ids 1 and 2 arrive back to back while the first download is still running.
        audioService.onStartCommand(new Intent(app, AudioDownloadService.class), 0, 1);
        audioService.onStartCommand(new Intent(app, AudioDownloadService.class), 0, 2);
        waitUntil(() -> queued.getStatus() == 1);
        // The extra 200 ms gives any second download time to write. A length still equal to 60044
        // shows the file was written once.
        Thread.sleep(200);
        assertEquals(60044, pictures("_audio_a1011.wav").length());
        // Re-initialising from storage shows that status 1 was persisted, not only set on the
        // in-memory object.
        AudioDataSet.init(app);
        assertEquals(1, AudioDataSet.getDownloadInfos().get(0).getStatus());
        assertTrue(broadcastSent("audio_success"));

        final AudioDownloadInfo failing = audio("/audio/a1012.wav", "1.2 会计要素", 0);
        // With the backend stopped, the request fails. The entry's erreo becomes "error", its
        // status stays 0, and "ErreoAudio" is broadcast.
        BackendServer.stop();
        audioService.onStartCommand(new Intent(app, AudioDownloadService.class), 0, 1);
        waitUntil(() -> "error".equals(failing.getErreo()));
        assertEquals(0, failing.getStatus());
        assertTrue(broadcastSent("ErreoAudio"));

        // An error answer is no audio: the entry stays unfinished and is marked.
        TestSupport.startBackend();
        // The failed entry is removed first, so the new entry is the only unfinished audio entry
        // seeded at this point.
        AudioDataSet.removeDownloadInfo(failing.getUrl());
        final AudioDownloadInfo absent = audio("/audio/a1099.wav", "1.9 会计练习", 0);
        audioService.onStartCommand(new Intent(app, AudioDownloadService.class), 0, 3);
        waitUntil(() -> "error".equals(absent.getErreo()));
        assertEquals(0, absent.getStatus());
    }

    /**
     * Scans every broadcast the application recorded during this test, in the order sent.
     */
    private boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void videoServiceReportsProgressAndTheFinishedVideo() throws Exception {
        video(5, 0);
        // The "title" extra carries the video id as a string, and the binder reports it back at
        // once, before the download ends.
        videoService.onStartCommand(new Intent(app, DownloadService.class).putExtra("title", "5"), 0, 1);
        assertEquals("5", ((DownloadService.DownloadBinder) videoService.onBind(null)).getTitle());
        waitUntil(() -> DataSet.getDownloadInfo("5").getStatus() == DownloadService.FINISH);
        // After FINISH, the binder shows progress 100 and isStop true.
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) videoService.onBind(null);
        assertEquals(100, binder.getProgress());
        assertTrue(binder.isStop());
        // Collects the status extras of the progress broadcasts in order; the first must be
        // DOWNLOADING and the last FINISH.
        List<Integer> statuses = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("demo.service.downloading".equals(intent.getAction())) {
                statuses.add(intent.getIntExtra("status", 0));
            }
        }
        assertEquals(DownloadService.DOWNLOADING, (int) statuses.get(0));
        assertEquals(DownloadService.FINISH, (int) statuses.get(statuses.size() - 1));
        assertTrue(broadcastSent("demo.service.downloaded"));

        video(6, 0);
        // With the backend stopped, video 6 cannot download. Reloading the database shows video 5
        // still FINISH and video 6 saved as PAUSE.
        BackendServer.stop();
        videoService.onStartCommand(new Intent(app, DownloadService.class).putExtra("title", "6"), 0, 1);
        waitUntil(binder::isStop);
        DataSet.init(app);
        assertEquals(DownloadService.FINISH, DataSet.getDownloadInfo("5").getStatus());
        assertEquals(DownloadService.PAUSE, DataSet.getDownloadInfo("6").getStatus());
    }

    /**
     * Fetches course 101's details from the backend and passes the parsed entity to the screen as
     * the "publicEntity" extra.
     */
    private DownLoadSelectActivity openDownloadSelect() throws Exception {
        PublicEntity course = JSON.parseObject(TestSupport.post(Address.COURSE_DETAILS, "courseId=101&userId=1"),
                PublicEntity.class);
        return Robolectric.buildActivity(DownLoadSelectActivity.class, new Intent().putExtra("publicEntity", course))
                .setup().get();
    }

    /**
     * Taps child section of chapter group 0. Its flat position is 1 + section, because position 0
     * is the group header and the children follow. The toast shadow is reset so the next toast
     * read belongs to this tap.
     */
    private static void tapSection(DownLoadSelectActivity activity, int section) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.download_expandablelist);
        View child = list.getExpandableListAdapter().getChildView(0, section, false, null, list);
        ShadowToast.reset();
        list.performItemClick(child, 1 + section, 0);
    }

    @Test
    public void downloadSelectKeepsItsCourseWhenAPackageCannotBeHad() throws Exception {
        // A course the server no longer knows: its packages are refused.
        PublicEntity course = JSON.parseObject(TestSupport.post(Address.COURSE_DETAILS, "courseId=101&userId=1"),
                PublicEntity.class);
        // Course id 199 is unknown to the server, so its package requests are refused.
        course.getEntity().getCourse().setId(199);
        DownLoadSelectActivity activity = Robolectric.buildActivity(DownLoadSelectActivity.class,
                new Intent().putExtra("publicEntity", course)).setup().get();
        GridView packages = (GridView) activity.findViewById(R.id.gridView);
        ExpandableListView chapters = (ExpandableListView) activity.findViewById(R.id.download_expandablelist);
        for (int tap = 0; tap < 2; tap++) {
            // Resetting the dialog shadow ties the wait to this tap's dialog: it must first appear
            // and then close.
            ShadowDialog.reset();
            packages.performItemClick(null, 1, 1);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        }
        // After two refused taps, the chapter list still shows the original course's first
        // chapter.
        assertEquals("第一章 总论", ((com.talrivel.entity.EntityCourse) chapters.getExpandableListAdapter().getGroup(0)).getName());
    }

    @Test
    public void downloadSelectShowsTheCourseAndQueuesWhatWasBought() throws Exception {
        TestSupport.logIn(1);
        final DownLoadSelectActivity activity = openDownloadSelect();
        GridView packages = (GridView) activity.findViewById(R.id.gridView);
        final ExpandableListView chapters = (ExpandableListView) activity.findViewById(R.id.download_expandablelist);
        // Package 1's tile shows its course name, and group 0 has four sections.
        assertEquals("税法音频课", ((TextView) packages.getAdapter().getView(1, null, packages).findViewById(R.id.name)).getText().toString());
        assertEquals(4, chapters.getExpandableListAdapter().getChildrenCount(0));

        // Section 3 is refused at once with a toast. Section 2's answer comes back asynchronously,
        // so the test waits for it: first a must-buy message, and after recordPurchase, queued and
        // then already queued.
        tapSection(activity, 3);
        assertEquals("该类型暂不支持下载", ShadowToast.getTextOfLatestToast());
        tapSection(activity, 2);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请购买后下载", ShadowToast.getTextOfLatestToast());

        backend.recordPurchase(1, 101);
        tapSection(activity, 2);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        tapSection(activity, 2);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已在队列中", ShadowToast.getTextOfLatestToast());

        // Tapping section 0 marks it selected, which the wait detects as its text turning Blue.
        // The download button then adds a1011 to the audio database, toasts success and finishes.
        tapSection(activity, 0);
        waitUntil(() -> ((TextView) chapters.getExpandableListAdapter().getChildView(0, 0, false, null, chapters)
                .findViewById(R.id.download_child_text)).getCurrentTextColor() == activity.getResources().getColor(R.color.Blue));
        activity.findViewById(R.id.download_button).performClick();
        assertTrue(AudioDataSet.hasDownloadInfo("/audio/a1011.wav"));
        assertEquals("离线音频添加成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Choosing package 1 reloads the chapters for that package's course; the wait ends once
        // group 0 carries its first chapter's name.
        packages.performItemClick(null, 1, 1);
        waitUntil(() -> "第一章 税法概论".equals(chapters.getExpandableListAdapter().getGroup(0) == null ? null
                : ((com.talrivel.entity.EntityCourse) chapters.getExpandableListAdapter().getGroup(0)).getName()));

        // The me tab lists downloads. The wait ends at a single row showing the finished label,
        // and that row's title is then checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_Layout).performClick();
        ShadowLooper.idleMainLooper();
        final ListView downloads = (ListView) main.findViewById(R.id.download_list);
        waitUntil(() -> rowCount(downloads) == 1 && "已完成".equals(rowText(downloads, 0, R.id.downloading_progress)));
        assertEquals("1.3 练习讲解", rowText(downloads, 0, R.id.title));
    }
}

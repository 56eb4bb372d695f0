/*
 * Robolectric tests of the audio screens, run against the backend replacement that setUp restarts
 * with fresh seed data before each test. The tests cover three screens: the offline player fed by
 * an Intent with a list of local sections, the chapter list dialog that broadcasts play requests
 * and queues downloads, and the comment page with paging and posting. Each test builds its
 * activity or dialog, clicks its views, and then polls with waitUntil for answers that arrive on
 * the main looper. After that it checks texts, toasts, broadcasts and the download stores. The
 * helpers text, seconds and pickChapter read a TextView, turn an "mm:ss" clock into seconds and
 * pick a chapter in the dialog's popup.
 */
package com.talrivel.audio;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talrivel.TestSupport;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Kept so that a test can change the server's data halfway through, as the dialog test does
     * with recordPurchase before its second download tap.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means comments, purchases and downloads made by one test never
        // reach the next.
        backend = TestSupport.startBackend();
    }

    /**
     * The cast means the id must name a TextView; any other view type throws a ClassCastException
     * instead of failing an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void offlinePlayerPlaysMovesThroughTheListAndSeeks() throws Exception {
        // The platform player is Robolectric's: it is told the length of each local file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The list order is the playback order: next and previous walk this list, so the second
        // entry is the last one.
        ArrayList<AudioDownloadInfo> audios = new ArrayList<>();
        audios.add(new AudioDownloadInfo("/audio/a1011.wav", "1.1 会计概念", 1, 0, "会计基础音频课", "/images/course1.png",
                "第一章 总论", "AUDIO", "24044", "", "王老师", 35, 1010));
        audios.add(new AudioDownloadInfo("/audio/a1012.wav", "1.2 会计要素", 1, 0, "会计基础音频课", "/images/course1.png",
                "第一章 总论", "AUDIO", "24044", "", "李老师", 20, 1010));
        // "url" chooses which entry of the list starts, here the second one; "temp" set to "mp3"
        // takes the local audio path, where the other test's "96K" takes the OwnDownloadInfo path.
        Intent intent = new Intent().putExtra("url", "/audio/a1012.wav").putExtra("temp", "mp3").putExtra("audioList", audios);
        final CourseAudioPlayDownloadActivity player = Robolectric.buildActivity(CourseAudioPlayDownloadActivity.class, intent)
                .setup().get();
        // Title, teacher and play count come from the entry whose url matches, so they are the
        // a1012 values, not those of the first entry.
        assertEquals("1.2 会计要素", text(player, R.id.audioPlay_title));
        assertEquals("李老师", text(player, R.id.audioPlay_teacherName));
        assertEquals("20", text(player, R.id.audioPlay_playNum));
        // The provider's 180000 ms are 180 s, shown as 03:00; the text appears only once the
        // player is prepared, so it is polled for.
        waitUntil(() -> "03:00".equals(text(player, R.id.audioPlay_totalTime)));

        // a1012 is the last entry, so next only shows a toast and the title stays as it was.
        player.findViewById(R.id.audioPlay_playnext).performClick();
        assertEquals("该课程下本章节没有下一曲", ShadowToast.getTextOfLatestToast());
        // Previous from the second entry goes to the first, which also proves the list was read in
        // order.
        player.findViewById(R.id.audioPlay_playlast).performClick();
        assertEquals("1.1 会计概念", text(player, R.id.audioPlay_title));

        // The user drags to the middle and holds the thumb while the clock moves the bar on.
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.skbProgress);
        // The listener is called directly, in the order a real drag produces: a user change to
        // half the maximum, then the release.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seekBar.getMax() / 2, true);
        seekBar.setProgress(seekBar.getProgress() + 1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Half of the bar is 01:30 into the three minutes; the clock runs on from there.
        waitUntil(() -> seconds(text(player, R.id.audioPlay_currentTime)) >= 90);
        // The upper bound shows the seek landed inside the three minutes and did not run to the
        // end.
        assertTrue(seconds(text(player, R.id.audioPlay_currentTime)) < 180);
    }

    @Test
    public void offlinePlayerSaysSoWhenTheFileIsMissing() throws Exception {
        // Robolectric's player knows no file here, as a device would not find a deleted one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        ArrayList<AudioDownloadInfo> audios = new ArrayList<>();
        audios.add(new AudioDownloadInfo("/audio/a1011.wav", "1.1 会计概念", 1, 0, "会计基础音频课", "/images/course1.png",
                "第一章 总论", "AUDIO", "24044", "", "王老师", 35, 1010));
        Intent intent = new Intent().putExtra("url", "/audio/a1011.wav").putExtra("temp", "mp3").putExtra("audioList", audios);
        CourseAudioPlayDownloadActivity player = Robolectric.buildActivity(CourseAudioPlayDownloadActivity.class, intent)
                .setup().get();
        // The failure is reported during setup, so the toast is there without any waiting, and the
        // button keeps the play image rather than a pause image.
        View play = player.findViewById(R.id.audioPlay_playBtn);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.audio_play_player, shadowOf(play.getBackground()).getCreatedFromResId());
        // A tap on play after a failed prepare must not throw; nothing else is checked.
        play.performClick();

        // A 96K audio whose local file cannot be prepared closes its dialog and says so too.
        ArrayList<OwnDownloadInfo> own = new ArrayList<>();
        // The 96K entry uses a url with the ".3.10" suffix and goes in as "ownDownloadInfo"
        // instead of "audioList".
        own.add(new OwnDownloadInfo("/audio/a1099.3.10", "1.9 会计练习", "2", 0, "会计基础音频课", "/images/course1.png",
                "第一章 总论", "96K", "", "", "王老师", 20, 1010, "60044"));
        // Cleared so that the wait below can only end on a toast from the second player.
        ShadowToast.reset();
        Robolectric.buildActivity(CourseAudioPlayDownloadActivity.class, new Intent().putExtra("url", "/audio/a1099.3.10")
                .putExtra("temp", "96K").putExtra("ownDownloadInfo", own)).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Example: "01:35" gives 1 * 60 + 35 = 95. Any text without exactly one colon, such as an
     * empty one, gives 0, so a wait on it keeps polling; non-numeric parts would throw.
     */
    private static int seconds(String time) {
        String[] parts = time.split(":");
        return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : 0;
    }

    @Test
    public void audioListDialogShowsSectionsPlaysAndDownloads() throws Exception {
        // Writes user 1 into the "userId" preferences, so the dialog's download requests go out as
        // that user.
        TestSupport.logIn(1);
        // The course is fetched straight from the server and parsed with fastjson, the same data
        // the app screen would get.
        EntityPublic course = JSON.parseObject(TestSupport.post(Address.COURSE_DETAILS, "courseId=101&userId=1"),
                PublicEntity.class).getEntity();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseListDialog dialog = new CourseListDialog(host, android.R.style.Theme_Dialog);
        dialog.setEntityCourse(course.getCourseKpoints(), course.getCourseKpoints().get(0).getChildKpoints(),
                course.getCourse());
        dialog.show();
        // The count and the first row come from the seed data of course 101's first chapter.
        assertEquals("共4小节", ((TextView) dialog.findViewById(R.id.dialog_listNum)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.audio_list_listview);
        assertEquals("1.1 会计概念", rowText(list, 0, R.id.audioList_title));
        assertEquals("35", rowText(list, 0, R.id.audioList_playNum));
        assertEquals("12:30", rowText(list, 0, R.id.audioList_time));

        // Row 1 is the second section, so the "ListDialog" broadcast carries its id 1012; get(0)
        // works because nothing else has broadcast in this test.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("ListDialog", play.getAction());
        assertEquals(1012, play.getIntExtra("kpointId", 0));

        // A chapter without sections has nothing to play; a picked chapter plays as one chapter.
        EntityCourse empty = new EntityCourse();
        empty.setName("第二章 会计科目");
        empty.setChildKpoints(new ArrayList<EntityCourse>());
        course.getCourseKpoints().add(empty);
        // The count taken before the taps proves that the empty chapter sends nothing, and it is
        // also the index of the first broadcast that follows.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        pickChapter(dialog, 1);
        dialog.findViewById(R.id.audioList_allPlay).performClick();
        assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        pickChapter(dialog, 0);
        dialog.findViewById(R.id.audioList_allPlay).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(sent)
                .getBooleanExtra("isChaptersPlay", false));

        // getView with no recycled view builds a new row, yet its download button still reaches
        // the dialog's handler; the same row is tapped again after the purchase.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.audioList_download).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        // Only the purchase changes between the two taps, so the first refusal must come from the
        // missing purchase.
        backend.recordPurchase(1, 101);
        ShadowToast.reset();
        row.findViewById(R.id.audioList_download).performClick();
        waitUntil(() -> AudioDataSet.hasDownloadInfo("/audio/a1011.wav"));
        assertEquals("离线音频添加成功~", ShadowToast.getTextOfLatestToast());

        // The 96K section is queued once the storage is there; a second tap is refused.
        File koo96 = new File(Environment.getExternalStorageDirectory(), "koo96");
        koo96.createNewFile();
        View section96k = list.getAdapter().getView(1, null, list);
        ShadowToast.reset();
        section96k.findViewById(R.id.audioList_download).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(OwnDataSet.hasDownloadInfo("1012"));
        koo96.delete();
        section96k.findViewById(R.id.audioList_download).performClick();
        waitUntil(() -> OwnDataSet.hasDownloadInfo("1012"));
        ShadowToast.reset();
        // A third tap on a section already stored is refused by the download-check toast.
        section96k.findViewById(R.id.audioList_download).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该视频已经下载过", ShadowToast.getTextOfLatestToast());
        // Neither download leaves a service connection bound to the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        // Dismissed, the dialog stops listening; shown again, its highlight follows the player.
        dialog.dismiss();
        // Dismissing the dialog must unregister its receiver; otherwise the dialog would keep
        // reacting to broadcasts while it is hidden.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof CourseListDialog.ChanageReceiver);
        }
        dialog.show();
        // The player's current section id is read from these preferences; the "refresh" broadcast
        // makes the dialog reread it, and idling delivers the broadcast before the check, so row 1
        // takes the highlight color.
        host.getSharedPreferences("KPOINTID_PLAY", 0).edit().putInt("kpointidPlay", 1012).commit();
        host.sendBroadcast(new Intent("refresh"));
        ShadowLooper.idleMainLooper();
        assertEquals(host.getResources().getColor(R.color.color_83E6),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.audioList_title)).getCurrentTextColor());
    }

    /**
     * The chapter grid sits in a popup that opens from dialog_select, so it must be opened before
     * a cell can be tapped; position and id are both the chapter's index.
     */
    private static void pickChapter(CourseListDialog dialog, int chapter) {
        dialog.findViewById(R.id.dialog_select).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((GridView) popup.getContentView().findViewById(R.id.pop_grid)).performItemClick(null, chapter, chapter);
    }

    @Test
    public void commentsPageAndPostingShowsTheNewCommentFirst() throws Exception {
        // Six comments by user 2 are posted straight to the server before the screen opens, so
        // together with the seed comment the section has seven.
        for (int i = 1; i <= 6; i++) {
            TestSupport.post(Address.ADD_COURSE_COMMENT, "userId=2&courseAssess.courseId=101&courseAssess.kpointId=1011"
                    + "&courseAssess.content=comment" + i);
        }
        Intent intent = new Intent().putExtra("audioId", 101).putExtra("nodeId", 1011);
        final CourseAudioComment loggedOut = Robolectric.buildActivity(CourseAudioComment.class, intent).setup().get();
        final ListView list = (ListView) loggedOut.findViewById(R.id.audioComment_listView);
        // The first page shows six of the seven, newest first, so comment6 heads the list.
        waitUntil(() -> rowCount(list) == 6);
        assertEquals("comment6", rowText(list, 0, R.id.audioItem_comment_content));
        PullToRefreshScrollView pull = (PullToRefreshScrollView) loggedOut.findViewById(R.id.audioComment_refreshScrollView);
        ScrollView inner = pull.getRefreshableView();
        // The inner view is scrolled to its end so the drag counts as a pull-up for more rows, not
        // a pull-down refresh.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // Down at y 400, a move to y 10 and up: an upward drag of 390 pixels, all with the same
        // event time.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The second page adds the one remaining seed comment at the end.
        waitUntil(() -> rowCount(list) == 7);
        assertEquals("讲得很清楚", rowText(list, 6, R.id.audioItem_comment_content));

        loggedOut.findViewById(R.id.audioComment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) loggedOut.findViewById(R.id.audioComment_input)).setText("好课");
        // With no user in the preferences, a send with text opens the login screen instead of
        // posting.
        loggedOut.findViewById(R.id.audioComment_send).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // Back from the login, the text still in the input is sent.
        TestSupport.logIn(1);
        // The earlier text is still in the input, so this tap posts it; the list reloads from the
        // first page, six rows with the new comment first.
        loggedOut.findViewById(R.id.audioComment_send).performClick();
        waitUntil(() -> rowCount(list) == 6 && "好课".equals(rowText(list, 0, R.id.audioItem_comment_content)));
        assertEquals("评论发表成功！", ShadowToast.getTextOfLatestToast());
        // The author shown is user 1's name from the seed data, and the time is shown with a
        // four-digit year.
        assertEquals("小明", rowText(list, 0, R.id.audioItem_comment_title));
        assertTrue(rowText(list, 0, R.id.audioItem_comment_time).startsWith("20"));
    }
}

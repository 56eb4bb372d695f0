/*
 * Exercises MainActivity and the screens it opens: the launch sequence, bottom tabs, play history,
 * the exam and history shortcuts, the side menu, and failure handling. setUp starts the backend
 * and passes the four fragment classes whose getInstance the tests read to
 * TestSupport.resetInstances. Tests switch users with TestSupport.logIn and read started screens
 * through started. Work that depends on the backend is awaited with waitUntil.
 */
package com.talrivel.jcyikao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.TestSupport;
import com.talrivel.community.GroupMainActivity;
import com.talrivel.coursels.CourseDetailsLSVideo;
import com.talrivel.exam.ExamActivity;
import com.talrivel.fragment.CopyOfCourseFragment;
import com.talrivel.fragment.HomeFragment;
import com.talrivel.fragment.MyLiveFragment;
import com.talrivel.fragment.PlayHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.resetInstances(HomeFragment.class, CopyOfCourseFragment.class, PlayHistoryFragment.class,
                MyLiveFragment.class);
    }

    /**
     * Pops the next started intent, so successive calls see successive starts; returns null when
     * none is queued.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenTheMainScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), started(start));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(started(again));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void bottomTabsShowEachFragmentOnceAndHighlightTheirTab() {
        MainActivity main = openMain();
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.fragment_layout);
        // Each entry pairs a tab's layout id with its label id, aligned by index with fragments.
        // The null marks the me tab, checked through the download list's parent instead.
        int[][] tabs = {{R.id.courseLayout, R.id.courseText}, {R.id.articleLayout, R.id.articleText},
                {R.id.my_live, R.id.live_text}, {R.id.me_Layout, R.id.meText}, {R.id.homeLayout, R.id.homeText}};
        Fragment[] fragments = {CopyOfCourseFragment.getInstance(), PlayHistoryFragment.getInstance(),
                MyLiveFragment.getInstance(), null, HomeFragment.getInstance()};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, visibleChildren(frame));
            if (fragments[i] != null) {
                assertTrue(fragments[i].isVisible());
            } else {
                assertTrue(((View) main.findViewById(R.id.download_list).getParent()).isShown());
            }
            // The clicked tab's label takes color_83E6. The next tab in the array takes color_7f;
            // % wraps so the last tab checks the first.
            assertEquals(main.getResources().getColor(R.color.color_83E6),
                    ((TextView) main.findViewById(tabs[i][1])).getCurrentTextColor());
            assertEquals(main.getResources().getColor(R.color.color_7f),
                    ((TextView) main.findViewById(tabs[(i + 1) % tabs.length][1])).getCurrentTextColor());
        }
        // After all five tabs the frame holds five pages. Returning to the course tab adds none,
        // so each page is added once and only its visibility changes.
        assertEquals(5, frame.getChildCount());
        main.findViewById(R.id.courseLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CopyOfCourseFragment.getInstance().isVisible());
        assertEquals(1, visibleChildren(frame));
        assertEquals(5, frame.getChildCount());
    }

    @Test
    public void aRecreatedMainScreenShowsOnePageAtATime() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.courseLayout).performClick();
        ShadowLooper.idleMainLooper();
        // Recreating after a tab switch must not leave restored pages visible beside the newly
        // chosen one.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        MainActivity main = screen.get();
        main.findViewById(R.id.homeLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, visibleChildren((ViewGroup) main.findViewById(R.id.fragment_layout)));
    }

    /**
     * Counts only direct children that are VISIBLE; GONE and INVISIBLE children are not counted.
     */
    private static int visibleChildren(ViewGroup frame) {
        int visible = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }

    @Test
    public void homeAsksForTheCoursePage() {
        MainActivity main = openMain();
        main.findViewById(R.id.all_course).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CopyOfCourseFragment.getInstance().isVisible());
        assertEquals(main.getResources().getColor(R.color.color_83E6),
                ((TextView) main.findViewById(R.id.courseText)).getCurrentTextColor());
    }

    @Test
    public void playHistoryListsTheUsersCoursesNewestFirst() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.toHistory_layout).performClick();
        // Logged out, the history entry opens the login screen.
        assertEquals(LoginActivity.class.getName(), started(main));

        TestSupport.logIn(1);
        // Where the user stopped in 1.1, as a player stores it.
        com.talrivel.application.DemoApplication.getInstance().getDaoSession().getStudyRecordDao()
                .insert(new com.talrivel.download.database.table.StudyRecord(null, "1011", "12:05:07"));
        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listView);
        // Two courses, newest first. The newest has no stored position and shows zero time; the
        // other shows the stored time split into hours, minutes and seconds.
        waitUntil(() -> rowCount(list) == 2);
        assertEquals("税法音频课", rowText(list, 0, R.id.collection_titleText));
        assertEquals("2026-12-05 21:40 学习", rowText(list, 0, R.id.collection_keshifenlei));
        assertEquals("学习至：00:00:00", rowText(list, 0, R.id.playHistory));
        assertEquals("学习至：12时05分07秒", rowText(list, 1, R.id.playHistory));

        main = openMain();
        main.findViewById(R.id.articleLayout).performClick();
        ShadowLooper.idleMainLooper();
        // The history tab inside the main screen lists the same two rows.
        final ListView tab = (ListView) PlayHistoryFragment.getInstance().getView().findViewById(R.id.listView);
        waitUntil(() -> rowCount(tab) == 2);
    }

    @Test
    public void historyShortcutOpensTheNewestCourse() throws Exception {
        // The shortcut opens login when logged out. User 2, who has no history, gets a toast; user
        // 1 gets course details for course 102, the newest one.
        final MainActivity loggedOut = openMain();
        loggedOut.findViewById(R.id.main_recordPlay).performClick();
        assertEquals(LoginActivity.class.getName(), started(loggedOut));

        TestSupport.logIn(2);
        MainActivity noHistory = openMain();
        ShadowToast.reset();
        noHistory.findViewById(R.id.main_recordPlay).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("还没有播放记录", ShadowToast.getTextOfLatestToast());

        TestSupport.logIn(1);
        final MainActivity main = openMain();
        main.findViewById(R.id.main_recordPlay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsLSVideo.class.getName(), course.getComponent().getClassName());
        assertEquals(102, course.getIntExtra("courseId", 0));

        CourseDetailsLSVideo details = Robolectric.buildActivity(CourseDetailsLSVideo.class, course).setup().get();
        final TextView name = (TextView) details.findViewById(R.id.course_name);
        waitUntil(() -> "税法音频课".contentEquals(name.getText()));
        // Row 0 is the chapter header and row 1 its first section.
        ListView chapters = (ListView) details.findViewById(R.id.download_expandablelist);
        assertEquals("第一章 税法概论", rowText(chapters, 0, R.id.name));
        assertEquals("1.1 税收原则", rowText(chapters, 1, R.id.download_child_text));

        ShadowToast.reset();
        // Unknown course id 999 gets the course-does-not-exist toast.
        Robolectric.buildActivity(CourseDetailsLSVideo.class, new Intent().putExtra("courseId", 999)).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examAsksForLoginFirstThenOpens() throws Exception {
        MainActivity main = openMain();
        // Logged out, the exam entry opens login with type "exam". Logging in from that login
        // screen then starts ExamActivity.
        main.findViewById(R.id.gallery).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("exam", login.getStringExtra("type"));

        final LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_account)).setText("student");
        ((EditText) loginActivity.findViewById(R.id.login_password)).setText("123456");
        loginActivity.findViewById(R.id.login_button).performClick();
        waitUntil(loginActivity::isFinishing);
        assertEquals(ExamActivity.class.getName(), started(loginActivity));

        main = openMain();
        // Once logged in, the same entry opens the exam directly.
        main.findViewById(R.id.gallery).performClick();
        assertEquals(ExamActivity.class.getName(), started(main));
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class).setup().get();
        exam.findViewById(R.id.left_layout).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void sideMenuLogsOutAndClosesAndTheAvatarFollowsTheUser() throws Exception {
        TestSupport.logIn(1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        final ImageView avatar = (ImageView) main.findViewById(R.id.main_img);
        // The avatar counts as loaded once it is a bitmap that was not created from the default
        // head_bg.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.head_bg);

        main.findViewById(R.id.slidingMenuLayout).performClick();
        final TextView name = (TextView) main.findViewById(R.id.menu_name);
        assertTrue(name.isShown());
        waitUntil(() -> "小明".contentEquals(name.getText()));

        // Logging out clears the stored id, restores head_bg and hides the menu name. Starts
        // queued before are cleared so started() sees only the two clicks below, both of which now
        // open login.
        main.findViewById(R.id.menu_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE)
                .getInt("userId", 0));
        assertEquals(R.drawable.head_bg, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertFalse(name.isShown());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_recordPlay).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        main.findViewById(R.id.gallery).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        TestSupport.logIn(2);
        // Walking the lifecycle from pause back to resume stands for returning to the screen; user
        // 2's avatar then replaces the default.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.head_bg);
        // Back on the screen, the menu still holds its content.
        main.findViewById(R.id.slidingMenuLayout).performClick();
        assertTrue(main.findViewById(R.id.menu_name).isShown());
    }

    @Test
    public void aFailedAvatarRequestClosesItsLoadingDialog() throws Exception {
        // The backend is stopped before the main screen opens. The test waits for a dialog to
        // appear, then until none is still showing.
        BackendServer.stop();
        openMain();
        waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
        waitUntil(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void onePressOfBackAsksForASecond() {
        MainActivity main = openMain();
        // A single back key-up only toasts and does not finish the screen.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void titleButtonsOpenSearchAndCommunityAndDownloadsShowsItsEmptyList() {
        MainActivity main = openMain();
        // The title buttons open search and the community screen; with no downloads stored, the me
        // tab shows its empty text.
        main.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        main.findViewById(R.id.goto_sns).performClick();
        assertEquals(GroupMainActivity.class.getName(), started(main));
        main.findViewById(R.id.me_Layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.null_text).isShown());
    }
}

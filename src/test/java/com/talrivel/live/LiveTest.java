/*
 * Drives the live-course list, details, purchase, replay-player and my-live screens under
 * Robolectric against a local backend started before each test, keeping the Backend handle so
 * tests can record purchases on it. Lists are driven through real touch events from pull, footer
 * clicks and item clicks, then polled with waitUntil until asynchronous loads settle, and rows are
 * read back with the TestSupport helpers. Stopping and restarting BackendServer mid-test makes
 * requests fail, so the tests can check retry, empty-view and stale-row handling. openDetails
 * waits until the details screen has built its web view and lesson list before a test reads it.
 */
package com.talrivel.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bokecc.livemodule.LivePlayActivity;
import com.talrivel.TestSupport;
import com.talrivel.download.PlayerActivity;
import com.talrivel.entity.LiveEntity;
import com.talrivel.fragment.MyLiveFragment;
import com.talrivel.jcyikao.LecturerDetailsActivity;
import com.talrivel.jcyikao.LiveConfirmOrderActivity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.fragment.LiveIntroductionFragment;
import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.BackendServer;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Kept from setUp so that a test can add purchases with recordPurchase before it opens a
     * screen.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // MyLiveFragment is obtained through getInstance, so its kept instances are cleared to
        // stop one test from reusing another's fragment.
        TestSupport.resetInstances(MyLiveFragment.class);
    }

    /**
     * Sends a down, a move and an up at x=10, all with the same timestamp, so the move is one jump
     * from fromY to toY. For example, pull(list, 10, 400) is a 390-pixel downward drag, which the
     * tests use as a pull-to-refresh.
     */
    private static void pull(View list, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void liveListPagesRefreshesAndSwitchesStatus() throws Exception {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.live_list);
        // The first page has six rows: row 0 is free, and row 1 is priced and shows a viewer count
        // and chapter progress.
        waitUntil(() -> rowCount(list) == 6);
        assertEquals("会计基础直播", rowText(list, 0, R.id.title));
        assertEquals("免费", rowText(list, 0, R.id.price));
        assertEquals("￥199.0", rowText(list, 1, R.id.price));
        assertEquals("127人正在看", rowText(list, 1, R.id.people_number));
        assertEquals("31/3节", rowText(list, 1, R.id.live_chapter));

        // A failed load-more asks for the same page again.
        BackendServer.stop();
        final TextView footer = (TextView) activity.findViewById(R.id.xlistview_footer_hint);
        // With the backend stopped, this footer click fails and the footer returns to its idle
        // hint. After the restart, the second click must add exactly one row, from 6 to 7, and the
        // footer is then GONE.
        footer.performClick();
        waitUntil(() -> "查看更多".contentEquals(footer.getText()));
        TestSupport.startBackend();
        footer.performClick();
        waitUntil(() -> rowCount(list) == 7);
        assertEquals(View.GONE, activity.findViewById(R.id.xlistview_footer_hint).getVisibility());

        // Rows tapped while a refresh is asked for are no longer there, and the refresh that
        // fails shows no stale rows.
        BackendServer.stop();
        // Measuring and laying out at 480x800 gives the rows real positions, so rowY, five pixels
        // below the top of the fourth child, falls inside that row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int rowY = list.getChildAt(3).getTop() + 5;
        // The pull starts a refresh while the backend is down, and the row tap arrives while that
        // refresh is pending; once the header is back to its idle hint, the list must be empty.
        pull(list, 10, 400);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, rowY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, rowY, 0));
        final TextView header = (TextView) activity.findViewById(R.id.xlistview_header_hint);
        waitUntil(() -> "下拉刷新".contentEquals(header.getText()));
        assertEquals(0, rowCount(list));
        TestSupport.startBackend();
        // A second pull with the backend running brings back the six rows.
        pull(list, 10, 400);
        waitUntil(() -> rowCount(list) == 6);

        // The replay tab loads its own list of three rows and swaps which status image is visible.
        activity.findViewById(R.id.to_review_layout).performClick();
        final ListView replays = (ListView) activity.findViewById(R.id.to_review);
        waitUntil(() -> rowCount(replays) == 3);
        assertEquals("会计基础回放", rowText(replays, 0, R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_review_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.is_live_image).getVisibility());
    }

    @Test
    public void recreatedLiveScreensHoldTheirTabsOnce() {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class).setup();
        // recreate destroys and rebuilds the activity, and the fragment container must still hold
        // three children, not restored tabs plus newly added ones.
        live.recreate();
        assertEquals(3, ((ViewGroup) live.get().findViewById(R.id.live_fragmentLayout)).getChildCount());
        ActivityController<MyLiveActivity> mine = Robolectric.buildActivity(MyLiveActivity.class).setup();
        mine.recreate();
        assertEquals(3, ((ViewGroup) mine.get().findViewById(R.id.my_live_fragmentLayout)).getChildCount());
    }

    @Test
    public void failedListShowsTheEmptyViewAndTappingItReloads() throws Exception {
        BackendServer.stop();
        // The backend is down before the activity is built, so the preview list's first load
        // fails; the test waits for an empty view to be set rather than checking at once.
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.live_preview);
        waitUntil(() -> list.getEmptyView() != null);
        assertEquals(0, rowCount(list));

        TestSupport.startBackend();
        // Tapping the empty view reloads, and this time it succeeds, filling three rows.
        list.getEmptyView().performClick();
        waitUntil(() -> rowCount(list) == 3);
        assertEquals("初级会计预习课", rowText(list, 0, R.id.title));
    }

    @Test
    public void myLiveTabListsTheLiveCourses() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment's view exists only after the posted commit runs, so the test waits for
        // live_list before casting it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyLiveFragment.getInstance()).commit();
        waitUntil(() -> host.findViewById(R.id.live_list) != null);
        final ListView list = (ListView) host.findViewById(R.id.live_list);
        waitUntil(() -> rowCount(list) == 6);
        assertEquals("会计基础直播", rowText(list, 0, R.id.title));
    }

    @Test
    public void tappingACourseAsksForLoginOrOpensItsDetails() throws Exception {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.live_list);
        waitUntil(() -> rowCount(list) == 6);
        // Without a login, tapping position 2 opens LoginActivity. After logIn(1), a fresh
        // activity is built, and the same position opens LiveDetailsActivity with courseId 302.
        list.performItemClick(null, 2, 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn(1);
        activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView list2 = (ListView) activity.findViewById(R.id.live_list);
        waitUntil(() -> rowCount(list2) == 6);
        list2.performItemClick(null, 2, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(302, details.getIntExtra("courseId", 0));
    }

    /**
     * Builds the details screen with the courseId extra and waits for the web view and lesson
     * list, which are not there right after setup, so callers can read any field at once.
     */
    private LiveDetailsActivity openDetails(int courseId) throws Exception {
        Intent intent = new Intent().putExtra("courseId", courseId);
        final LiveDetailsActivity activity = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.course_web_view) != null
                && activity.findViewById(R.id.list_view) != null);
        return activity;
    }

    @Test
    public void detailsShowTheCourseItsLessonsAndTeachers() throws Exception {
        TestSupport.logIn(1);
        LiveDetailsActivity activity = openDetails(302);
        assertEquals("税法精讲直播", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("￥199.0", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        // Course 302 is priced, shows two_layout and displays its live time range.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_layout).getVisibility());
        assertEquals("19:00-19:45", ((TextView) activity.findViewById(R.id.live_time)).getText().toString());

        ListView teachers = (ListView) activity.findViewById(R.id.teacher_listview);
        assertEquals(2, rowCount(teachers));
        assertEquals("李老师", rowText(teachers, 1, R.id.teacher_name));
        // Clicking the second teacher opens the lecturer screen with that teacher's id, 202.
        teachers.performItemClick(null, 1, 0);
        Intent lecturer = shadowOf(activity).getNextStartedActivity();
        assertEquals(LecturerDetailsActivity.class.getName(), lecturer.getComponent().getClassName());
        assertEquals(202, lecturer.getIntExtra("teacherId", 0));

        ListView lessons = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(3, rowCount(lessons));
        assertEquals("第2讲", rowText(lessons, 1, R.id.name));
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progressbar_view);
        // The bar's maximum matches the three lessons, its progress is 1, and the text beside it
        // shows the total as /3.
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.two_text)).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.live_viewPager);
        // The before-live tab selects page 2. Setting page 1 directly must still recolour the tab
        // texts, so the colours follow the pager and not only tab clicks.
        activity.findViewById(R.id.before_live_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(activity.getResources().getColor(R.color.color_33),
                ((TextView) activity.findViewById(R.id.free_live_tv)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_99),
                ((TextView) activity.findViewById(R.id.before_live_tv)).getCurrentTextColor());
    }

    @Test
    public void closingTheDetailsReleasesTheirPlayer() throws Exception {
        ActivityController<LiveDetailsActivity> screen = Robolectric.buildActivity(LiveDetailsActivity.class,
                new Intent().putExtra("courseId", 301)).setup();
        android.widget.VideoView player = (android.widget.VideoView) screen.get().findViewById(R.id.videoview);
        // The player is started, then the back button and the pause, stop and destroy lifecycle
        // steps must leave the VideoView shadow in its STOP state.
        player.start();
        screen.get().findViewById(R.id.back).performClick();
        screen.pause().stop().destroy();
        assertEquals(org.robolectric.shadows.ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void notBoughtOffersToBuy() throws Exception {
        TestSupport.logIn(1);
        LiveDetailsActivity activity = openDetails(302);
        // With no purchase recorded for course 302, the buy button shows and the enter button is
        // hidden. Buying passes the whole LiveEntity to the order screen as publicEntity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.immediately).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.get_into).getVisibility());
        activity.findViewById(R.id.immediately).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("税法精讲直播", ((LiveEntity) order.getSerializableExtra("publicEntity")).getEntity().getName());
    }

    @Test
    public void boughtEntersTheRoomThePlayerOrSaysThereIsNothing() throws Exception {
        TestSupport.logIn(1);
        // User 1's purchases of courses 301, 311 and 308 decide what the enter button on each
        // details screen does.
        backend.recordPurchase(1, 301);
        backend.recordPurchase(1, 311);
        backend.recordPurchase(1, 308);

        LiveDetailsActivity live = openDetails(301);
        assertEquals(View.VISIBLE, live.findViewById(R.id.get_into).getVisibility());
        live.findViewById(R.id.get_into).performClick();
        // The room is opened asynchronously, so the test waits; peekNextStartedActivity leaves the
        // Intent queued for the getNextStartedActivity call that follows.
        waitUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        ListView lessons = (ListView) live.findViewById(R.id.list_view);
        // On course 301, tapping lesson 1 gives the no-video toast instead of starting anything.
        lessons.performItemClick(null, 1, 0);
        assertEquals("没有直播视频", ShadowToast.getTextOfLatestToast());

        LiveDetailsActivity replay = openDetails(311);
        replay.findViewById(R.id.get_into).performClick();
        Intent player = shadowOf(replay).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The replay Intent carries a relative URL and the lesson name. PlayerActivity shows the
        // name as its title and plays Address.IMAGE_NET joined with that URL.
        assertEquals("/video/replay311.mp4", player.getStringExtra("URL"));
        assertEquals("第1讲", player.getStringExtra("Name"));
        PlayerActivity replayPlayer = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        assertEquals("第1讲", ((TextView) replayPlayer.findViewById(R.id.title_text)).getText().toString());
        assertEquals(Address.IMAGE_NET + "/video/replay311.mp4",
                shadowOf((android.widget.VideoView) replayPlayer.findViewById(R.id.video_view)).getVideoURIString());

        LiveDetailsActivity upcoming = openDetails(308);
        upcoming.findViewById(R.id.get_into).performClick();
        // Course 308 is bought, but entering it only gives the no-video toast.
        assertEquals("没有直播视频", ShadowToast.getTextOfLatestToast());

        // A bought course with no lessons has nothing to enter either.
        LiveEntity noLessons = JSON.parseObject(TestSupport.post(Address.LIVE_INFO, "courseId=301&userId=1"),
                LiveEntity.class);
        noLessons.getEntity().setTowList(null);
        Bundle arguments = new Bundle();
        arguments.putSerializable("publicEntity", noLessons);
        LiveIntroductionFragment introduction = new LiveIntroductionFragment();
        introduction.setArguments(arguments);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, introduction).commit();
        waitUntil(() -> host.findViewById(R.id.get_into) != null);
        ShadowToast.reset();
        host.findViewById(R.id.get_into).performClick();
        assertEquals("没有直播视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLivesListTheUsersCoursesOfEachKind() throws Exception {
        TestSupport.logIn(1);
        MyLiveActivity activity = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        View container = activity.findViewById(R.id.my_live_fragmentLayout);
        waitUntil(() -> container.findViewById(R.id.live_list) != null);
        // The three tabs each hold a live_list: live now, reserved, joined, in that order.
        ListView[] tabs = new ListView[3];
        // collectLists walks the views depth-first, so the tabs are filled in layout order.
        collectLists(container, new ArrayList<ListView>()).toArray(tabs);
        waitUntil(() -> rowCount(tabs[0]) == 1 && rowCount(tabs[1]) == 1 && rowCount(tabs[2]) == 1);
        assertEquals("会计基础直播", rowText(tabs[0], 0, R.id.name));
        assertEquals("初级会计预习课", rowText(tabs[1], 0, R.id.name));
        assertEquals("会计基础回放", rowText(tabs[2], 0, R.id.name));
        // The joined tab's row also shows the teacher's name.
        assertEquals("王老师", rowText(tabs[2], 0, R.id.teacher));

        // A user with no live course gets an empty answer: the empty view shows.
        TestSupport.logIn(2);
        MyLiveActivity none = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // For user 2, only the first list found is checked for its visible empty view.
        final ListView noneList = collectLists(none.findViewById(R.id.my_live_fragmentLayout), new ArrayList<ListView>()).get(0);
        waitUntil(() -> noneList.getEmptyView() != null && noneList.getEmptyView().isShown());
    }

    /**
     * Walks the view tree depth-first and collects every view whose id is live_list, without
     * searching inside a match. It returns the same list it was given, so callers can chain the
     * result.
     */
    private static List<ListView> collectLists(View view, List<ListView> found) {
        if (view.getId() == R.id.live_list) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void leLiveVideoHandsThePlayerItsActivity() {
        // The ActiveId extra becomes the text of the first child in livePlayerContainer. That
        // child's height must be positive, meaning a concrete size, because MATCH_PARENT and
        // WRAP_CONTENT are negative constants.
        LeLiveVideoActivity activity = Robolectric.buildActivity(LeLiveVideoActivity.class,
                new Intent().putExtra("ActiveId", "A1024")).setup().get();
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.livePlayerContainer);
        assertEquals("直播 A1024", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(container.getChildAt(0).getLayoutParams().height > 0);
    }
}

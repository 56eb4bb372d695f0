/*
 * Drives the wallet, invite-reward, coupon, voucher, video-order and news-tab screens, plus a
 * refresh broadcast, under Robolectric against a local backend that is started before every test
 * with user 1 logged in. Activities are built directly, and fragments are placed into a bare
 * FragmentActivity by host. The tests then poll with waitUntil until asynchronous loads fill the
 * views, and read rows back through rowCount and rowText. Several tests switch to user 2 partway
 * through to reach the empty-view branch, and the coupon test stops and restarts the backend to
 * make a page load fail.
 */
package com.talrivel.jcyikao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.TestSupport;
import com.talrivel.fragment.ArticleFragment;
import com.talrivel.fragment.AvailableCouponFragment;
import com.talrivel.fragment.AvailableVoucherFragment;
import com.talrivel.fragment.IndustryInformationFragment;
import com.talrivel.fragment.MyVideoOrderFragment;
import com.talrivel.fragment.PastCouponFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.talrivel.TestSupport.rowCount;
import static com.talrivel.TestSupport.rowText;
import static com.talrivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Every test starts from a freshly started backend with user 1 logged in; tests that need an
     * account without data switch to user 2 themselves.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(1);
    }

    /**
     * Casts the view found by id to TextView and returns its text as a String. A wrong id fails
     * with a ClassCastException or a NullPointerException, so the test stops there instead of
     * comparing a null.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started Intent from the activity's shadow queue and returns its target class
     * name, so successive calls check navigations in the order the clicks made them. If nothing
     * was started, getNextStartedActivity gives null and this throws.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void walletShowsTheScoresSettlesAndOpensItsPages() throws Exception {
        // The cash balance comes straight from the moneyWallet extra and is shown at once. The
        // score fields are filled later by a backend call, which is why the test waits on
        // currentScore before it reads windupScore.
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent().putExtra("moneyWallet", "150.00")).setup().get();
        final View root = wallet.getWindow().getDecorView();
        assertEquals("150.00", text(root, R.id.wallet_gerenmoney));
        waitUntil(() -> "120".equals(text(root, R.id.currentScore)));
        assertEquals("30", text(root, R.id.windupScore));

        // The first settlement goes through the dialog's sure button; the second reopens the
        // dialog and uses its other button, and each must produce its own toast text.
        wallet.findViewById(R.id.wallet_settlement).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("请选择结算类型", text(dialog, R.id.texttitles));
        assertEquals("银行卡", text(dialog, R.id.dialogbtncancle));
        dialog.findViewById(R.id.dialog_linear_sure).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("结算申请已提交", ShadowToast.getTextOfLatestToast());
        // Clears the previous toast; otherwise the next waitUntil would pass at once on the first
        // settlement's toast, and the assertion would read the wrong text.
        ShadowToast.reset();
        wallet.findViewById(R.id.wallet_settlement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_linear_cancle).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有可结算的积分", ShadowToast.getTextOfLatestToast());

        // Each tap is checked right after it, because started() consumes one queued Intent per
        // call.
        wallet.findViewById(R.id.personAccountLayout).performClick();
        assertEquals(MyAccountActivity.class.getName(), started(wallet));
        wallet.findViewById(R.id.awardLayout).performClick();
        assertEquals(InviteAwardActivity.class.getName(), started(wallet));
        wallet.findViewById(R.id.recordLayout).performClick();
        assertEquals(InvireRecordActivity.class.getName(), started(wallet));

        // The record screen is built on its own, without the Intent the wallet started, so it runs
        // with no extras; its header and first row are read once both settlement rows have
        // arrived.
        final InvireRecordActivity records = Robolectric.buildActivity(InvireRecordActivity.class).setup().get();
        final ListView settlements = (ListView) records.findViewById(R.id.listView);
        waitUntil(() -> rowCount(settlements) == 2);
        assertEquals("150", text(records.getWindow().getDecorView(), R.id.record_currentJifen));
        assertEquals("120", rowText(settlements, 0, R.id.invite_jifen));
    }

    @Test
    public void inviteRewardsListTheScoreRecords() throws Exception {
        InviteAwardActivity activity = Robolectric.buildActivity(InviteAwardActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitUntil(() -> rowCount(list) == 2);
        assertEquals("120", text(activity.getWindow().getDecorView(), R.id.invite_currentJifen));
        assertEquals("2026-11-20 10:00:00", rowText(list, 0, R.id.invite_time));
        assertEquals("50", rowText(list, 0, R.id.invite_jifen));
        assertEquals("小红", rowText(list, 0, R.id.invite_name));
        assertEquals("点击注册", rowText(list, 0, R.id.invite_click));
        assertEquals("点击消费", rowText(list, 1, R.id.invite_click));
    }

    /**
     * Adds the fragment to the content view of an empty FragmentActivity. It idles the main looper
     * because commit only posts the transaction; without the idle, the fragment's view would not
     * exist when callers call findViewById on the host.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Detaches and attaches the fragment, as a pager does, so that it makes its view again. */
    private static View remakeView(FragmentActivity host, Fragment fragment) {
        // Both commits are posted, so the looper is idled after each one. If the attach were
        // queued before the detach had run, the fragment would keep its old view and no new one
        // would be made.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        ShadowLooper.idleMainLooper();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        ShadowLooper.idleMainLooper();
        return fragment.getView();
    }

    @Test
    public void couponListsPageByStatusAndShowTheEmptyView() throws Exception {
        AvailableCouponFragment available = new AvailableCouponFragment();
        FragmentActivity availableHost = host(available);
        final ListView availableList = (ListView) availableHost.findViewById(R.id.listView);
        // The available list's first page holds five rows, and row 0 is read for its amount and
        // name.
        waitUntil(() -> rowCount(availableList) == 5);
        assertEquals("￥10", rowText(availableList, 0, R.id.coupon_amount));
        assertEquals("满100减20", rowText(availableList, 0, R.id.coupon_name));
        // After a later page, a view made again for the same fragment lists from page 1.
        ShadowDialog.reset();
        available.onPullUpToRefresh(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Five rows again, not five plus the later page, shows the remade view restarted from page
        // 1.
        final ListView availableAgain = (ListView) remakeView(availableHost, available).findViewById(R.id.listView);
        waitUntil(() -> rowCount(availableAgain) == 5);

        // A pull-up that fails asks for the same page again.
        PastCouponFragment past = new PastCouponFragment();
        final ListView pastList = (ListView) host(past).findViewById(R.id.listView);
        waitUntil(() -> rowCount(pastList) == 1);
        // With the backend stopped, the first pull-up fails; the second runs after the restart.
        BackendServer.stop();
        ShadowDialog.reset();
        past.onPullUpToRefresh(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.startBackend();
        past.onPullUpToRefresh(null);
        // The single first-page row plus two from the retried page gives 3, and the row at index 1
        // is the first of the new page.
        waitUntil(() -> rowCount(pastList) == 3);
        assertEquals("已过期券", rowText(pastList, 1, R.id.coupon_name));
        // A pull-down reloads from page 1 and replaces the rows instead of appending, so the count
        // returns to 1.
        past.onPullDownToRefresh(null);
        waitUntil(() -> rowCount(pastList) == 1);

        AvailableVoucherFragment voucher = new AvailableVoucherFragment();
        FragmentActivity voucherHost = host(voucher);
        final ListView vouchers = (ListView) voucherHost.findViewById(R.id.listView);
        waitUntil(() -> rowCount(vouchers) == 1);
        assertEquals("课程抵用券", rowText(vouchers, 0, R.id.coupon_name));
        ShadowDialog.reset();
        voucher.onPullUpToRefresh(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // As with the coupons, the remade voucher view is back to the single first-page row after
        // the later page was loaded.
        final ListView vouchersAgain = (ListView) remakeView(voucherHost, voucher).findViewById(R.id.listView);
        waitUntil(() -> rowCount(vouchersAgain) == 1);

        // Logged in as user 2, the fragment gets no coupons, so the test waits for null_layout to
        // become visible.
        TestSupport.logIn(2);
        final FragmentActivity none = host(new AvailableCouponFragment());
        waitUntil(() -> none.findViewById(R.id.null_layout).isShown());
    }

    @Test
    public void ordersListBothKindsAndFilterByStatus() throws Exception {
        MyVideoOrderFragment orders = new MyVideoOrderFragment();
        final FragmentActivity activity = host(orders);
        final ListView list = (ListView) activity.findViewById(R.id.order_listView);
        // Four rows come back unfiltered; row 0 is completed and row 1 is pending.
        waitUntil(() -> rowCount(list) == 4);
        assertEquals("会计基础直播", rowText(list, 0, R.id.order_course_name));
        assertEquals("已完成", rowText(list, 0, R.id.order_trx_status));
        assertEquals("待支付", rowText(list, 1, R.id.order_trx_status));

        // The selector shows the status panel, and tapping kongLayout hides it again without
        // choosing anything.
        activity.findViewById(R.id.selectStatucLayout).performClick();
        assertTrue(activity.findViewById(R.id.statucLayout).isShown());
        activity.findViewById(R.id.kongLayout).performClick();
        assertTrue(!activity.findViewById(R.id.statucLayout).isShown());
        activity.findViewById(R.id.selectStatucLayout).performClick();
        ListView statuses = (ListView) activity.findViewById(R.id.statucListView);
        assertEquals("待支付订单", rowText(statuses, 2, R.id.name));
        // Choosing position 2 sets the status label, closes the panel and reloads a filtered list,
        // which leaves two rows that are both pending.
        statuses.performItemClick(null, 2, 2);
        assertEquals("待支付订单", text(activity.getWindow().getDecorView(), R.id.order_status));
        assertTrue(!activity.findViewById(R.id.statucLayout).isShown());
        waitUntil(() -> rowCount(list) == 2 && "待支付".equals(rowText(list, 0, R.id.order_trx_status)));

        TestSupport.logIn(2);
        final FragmentActivity none = host(new MyVideoOrderFragment());
        waitUntil(() -> none.findViewById(R.id.order_null_layout).isShown());
    }

    @Test
    public void newsTabsSwitchTheirPagesAndColours() {
        ArticleFragment article = new ArticleFragment();
        FragmentActivity activity = host(article);
        // The tab click commits a fragment transaction, so the looper is idled before isVisible is
        // read on the IndustryInformationFragment instance. The chosen tab's text turns Blue and
        // the other tab's text takes tabText.
        activity.findViewById(R.id.informationLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(IndustryInformationFragment.getInstance().isVisible());
        assertEquals(activity.getResources().getColor(R.color.Blue),
                ((TextView) activity.findViewById(R.id.informationText)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tabText),
                ((TextView) activity.findViewById(R.id.dynamicText)).getCurrentTextColor());
        activity.findViewById(R.id.dynamicLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!IndustryInformationFragment.getInstance().isVisible());
    }

    @Test
    public void weChatRefreshRegistersTheApp() {
        // The broadcast is sent to the whole application, and idling the looper delivers it.
        // Registration is only visible through the log, so every WXAPI log item is scanned for the
        // exact registerApp message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        boolean registered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
            registered |= item.msg.equals("registerApp YOUR_WECHAT_APP_ID");
        }
        assertTrue(registered);
    }
}

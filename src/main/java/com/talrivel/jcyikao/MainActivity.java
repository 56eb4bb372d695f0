/*
 * Hosts the app's main screen: a bottom bar of five tabs swaps fragments inside one container, a
 * left sliding menu sits behind the content, and the title bar offers search, play history, exams
 * and the community page. Tab switches in onClick and onSelectPage follow one pattern: hide every
 * fragment created so far, add the chosen one on first use or show it, commit, then reset all tab
 * icons with setResources before highlighting the chosen tab. The user id read from the userId
 * preferences sends history and exam taps to login when it is 0, and goes out with usage reports
 * and the avatar request. Broadcast receivers registered in onResume and unregistered in onDestroy
 * let other screens toggle the menu, refresh the avatar or log the user out. Two presses of back
 * within two seconds stop downloads, report the exit and end the process.
 */
package com.talrivel.jcyikao;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.koo96.sdk.DownloadInfo;
import com.koo96.sdk.DownloadManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.slidingmenu.lib.SlidingMenu;
import com.talrivel.application.BaseActivity;
import com.talrivel.application.DemoApplication;
import com.talrivel.community.GroupMainActivity;
import com.talrivel.coursels.CourseDetailsLSVideo;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.exam.ExamActivity;
import com.talrivel.fragment.ArticleFragment;
import com.talrivel.fragment.CopyOfCourseFragment;
import com.talrivel.fragment.HomeFragment;
import com.talrivel.fragment.MyLiveFragment;
import com.talrivel.fragment.MySlidingMenuFragment;
import com.talrivel.fragment.PlayHistoryFragment;
import com.talrivel.utils.Address;
import com.talrivel.utils.GlideUtil;
import com.talrivel.utils.HttpUtils;
import com.talrivel.utils.PhoneUtils;
import com.peldetec.videomodule.download.DownloadListFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面活动
 */

public class MainActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, HomeFragment.OnSelectPageLisenner {
    /**
     * Bottom-bar entry for the live tab; with live_text and live_image it is reset by setResources
     * like the other four tabs.
     */
    private LinearLayout my_live;
    /**
     * One client shared by the usage report, play-history and avatar requests; it is created in
     * initView, so none of those requests can be sent before initView runs.
     */
    private AsyncHttpClient httpClient;
    private TextView live_text;
    private ImageView live_image;
    /**
     * One dialog shared by the history and avatar requests: each shows it in onStart and dismisses
     * it on both success and failure.
     */
    private ProgressDialog progressDialog;
    private DownloadListFragment downloadListFragment;
    /**
     * Set to the running activity in initView and handed out by getIntence.
     */
    private static MainActivity mainActivity;
    private Fragment playHistorFragment;
    /**
     * The receivers below stay null until onResume registers them; the null checks there register
     * each at most once per instance, and onDestroy unregisters every one that exists.
     */
    private ChangeHeaderReceiver changeHeader;
    private BroadCast broadCast;
    // 侧滑菜单
    private SlidingMenu slidingMenu;
    private InformExit informExit;
    private Show show;
    // 导航按钮
    private LinearLayout slidingMenuLayout, homeLayout, courseLayout,
            articleLayout, meLayout;
    private ImageView homeImage, courseImage, articleImage, meImage, img;
    private TextView homeText, courseText, articleText, meText;
    // 搜索，编辑，二发布
    private RelativeLayout title_layout;
    private LinearLayout search_layout, title_coupon_layout, toHistory_layout;
    private TextView edit_text, gallery, title_text;
    // 代金券，折扣券
    private RelativeLayout coupon_layout, voucher_layout;
    /**
     * Decides which half setCouponOrVoucher paints as selected; isVoucher is checked first.
     */
    private boolean isCoupon = true, isVoucher = false;
    private TextView coupon_text, voucher_text, goto_sns;
    // 碎片管理者，事务，碎片
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private List<Fragment> fragments;

    /**
     * Tab fragments are created lazily on first selection; a null field means that tab has never
     * been shown, and hideFragments skips it.
     */
    private Fragment homeFragment, courseFragment, myFragment;
    private MyLiveFragment myLiveFragment;
    // 用户id，是否可编辑，是否加载中
    private int userId;
    /**
     * isEdit, together with the loading-size flags, decides whether edit_text reads 编辑 or 完成.
     */
    private boolean isEdit = true, loading = true;
    private ImageView recordPlay;// 历史播放
    /**
     * Cleared before each history request, so its first entry is the first record of the latest
     * response.
     */
    private List<EntityCourse> historyList; // 历史播放列表
    /**
     * Reused by the search, history and exam handlers; each sets the target class on it before
     * starting it.
     */
    private Intent intent;
    private PhoneUtils phoneUtils;// 设备工具
    private boolean isHidden = false;
    private EntityPublic userExpandDto;
    /**
     * Stores the flag and puts the edit button back in its 编辑 state with isEdit true, so a later
     * setLoadingSize or setLoadSize call shows 完成 only once isEdit has been switched off.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        edit_text.setText("编辑");
        isEdit = true;
    }

    private boolean loadingSize;

    /**
     * Shows 完成 only when size loading is on and isEdit is false; every other combination, e.g.
     * true with isEdit true, shows 编辑.
     */
    public void setLoadingSize(boolean loadingSize) {
        this.loadingSize = loadingSize;
        if (loadingSize && !isEdit) {
            edit_text.setText("完成");
        } else {
            edit_text.setText("编辑");
        }
    }

    private boolean loadSize;
    /**
     * Same label rule as setLoadingSize, kept in its own flag.
     */
    public void setLoadSize(boolean loadSize) {
        this.loadSize = loadSize;
        if(loadSize && !isEdit){
            edit_text.setText("完成");
        }else{
            edit_text.setText("编辑");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first, so any view lookup made during the base class's onCreate
        // finds this layout.
        setContentView(R.layout.activity_main);
        DemoApplication.isNetWork = true;
        // The fragments of an earlier instance are not restored: initView adds the tabs it shows.
        super.onCreate(null);
        // Cleared so the first onResume does not fetch the avatar a second time; only a stop sets
        // it back to true.
        isHidden = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, not just in initView, so a login or logout done on another
        // screen changes which screen the history and exam buttons open.
        SharedPreferences preferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        // Each receiver is created and registered once per activity instance; later resumes find
        // it non-null and skip registration.
        if (broadCast == null) {
            broadCast = new BroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("close_sliding");
            registerReceiver(broadCast, filter);
        }
        if (changeHeader == null) {
            changeHeader = new ChangeHeaderReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("changeHeader");
            registerReceiver(changeHeader, filter);
        }
        if (informExit == null) {
            informExit = new InformExit();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("exitApp");
            registerReceiver(informExit, intentFilter);
        }
        if(informExit==null){
            informExit=new InformExit();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("exitApp");
            registerReceiver(informExit,intentFilter);
        }
        if(show==null){
            show=new Show();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("show");
            registerReceiver(show,intentFilter);
        }
        // After the activity has been stopped, the avatar is fetched again for the user read
        // above, so a login or logout done meanwhile shows.
        if (isHidden) {
            getMy_Message(userId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the next onResume to fetch the avatar again.
        isHidden = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadCast != null) {
            unregisterReceiver(broadCast);
        }
        if (changeHeader != null) {
            unregisterReceiver(changeHeader);
        }
        if (informExit != null) {
            unregisterReceiver(informExit);
        }
        if(show!=null){
            unregisterReceiver(show);
        }
        // Pauses every download when the main screen is destroyed.
        DownloadManager.pauseAll();
        isHidden = true;
    }

    /**
     * Returns the static reference that initView points at the running activity.
     */
    public static MainActivity getIntence() {
        if (mainActivity == null) {
            mainActivity = new MainActivity();
        }
        return mainActivity;
    }

    @Override
    public void initView() {
        // Stored first, so getIntence returns this activity during the rest of setup and
        // afterwards.
        mainActivity = this;
        progressDialog = new ProgressDialog(this);
        httpClient = new AsyncHttpClient();
        phoneUtils = new PhoneUtils(this);
        fragments = new ArrayList<>();
        intent = new Intent();

        // 顶部布局的控件
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);

        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        toHistory_layout = (LinearLayout) findViewById(R.id.toHistory_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setVisibility(View.GONE);
        // 侧滑菜单的控件
        slidingMenuLayout = (LinearLayout) findViewById(R.id.slidingMenuLayout);
        // The menu button is made visible only when the layout contains it.
        if (slidingMenuLayout != null) {
            slidingMenuLayout.setVisibility(View.VISIBLE);
        }

        // 底部导航按钮的控件
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
        articleLayout = (LinearLayout) findViewById(R.id.articleLayout);
        meLayout = (LinearLayout) findViewById(R.id.me_Layout);
        my_live = (LinearLayout) findViewById(R.id.my_live);
        live_text = (TextView) findViewById(R.id.live_text);
        live_image = (ImageView) findViewById(R.id.live_image);

        homeImage = (ImageView) findViewById(R.id.homeImage);
        courseImage = (ImageView) findViewById(R.id.courseImage);
        articleImage = (ImageView) findViewById(R.id.articleImage);
        meImage = (ImageView) findViewById(R.id.meImage);

        homeText = (TextView) findViewById(R.id.homeText);
        courseText = (TextView) findViewById(R.id.courseText);
        articleText = (TextView) findViewById(R.id.articleText);
        meText = (TextView) findViewById(R.id.meText);

        recordPlay = (ImageView) findViewById(R.id.main_recordPlay); // 历史播放
        img = (ImageView) findViewById(R.id.main_img);

        // Starts empty; getPlayHistoryByUserId appends to it.
        historyList = new ArrayList<>();

        // 初始化侧滑菜单
        initSlidingMenu();

        SharedPreferences preferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        // A usage report with state 1 (use) is sent only for a logged-in user; id 0 means nobody
        // is logged in, the same test the click handlers use.
        if (userId != 0) {
            addApplyRecord(userId, 1);
        }

        /* 显示首页部分 */
        fragmentManager = getSupportFragmentManager();
        // The tag check stops a second HomeFragment from being added when the fragment manager
        // already holds one. In that case homeFragment keeps its old value.
        if (fragmentManager.findFragmentByTag("home") == null) {
            homeFragment = HomeFragment.getInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_layout, homeFragment, "home").commit();
        }


        /**
         * 跳转到圈子页面
         */
        goto_sns = (TextView) findViewById(R.id.goto_sns);
        // Opens the community screen whatever the login state.
        goto_sns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(MainActivity.this, GroupMainActivity.class);
                startActivity(intent);
            }
        });

        title_coupon_layout = (LinearLayout) findViewById(R.id.title_coupon_layout);
        edit_text = (TextView) findViewById(R.id.edit_text);
        gallery = (TextView) findViewById(R.id.gallery);
        coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
        voucher_layout = (RelativeLayout) findViewById(R.id.voucher_layout);
        coupon_text = (TextView) findViewById(R.id.coupon_text);
        voucher_text = (TextView) findViewById(R.id.voucher_text);
        // Fetches the avatar on first setup even when userId is 0; the request is sent with that
        // id as it is.
        getMy_Message(userId);


    }

    /**
     * 添加申请记录
     *
     * @param userId
     * @param state  1表示使用，2表示退出
     */
    private void addApplyRecord(int userId, int state) {
        // Builds a form of device details from PhoneUtils plus the user id and state, then posts
        // it. Both response callbacks are empty, so a failed report is dropped and nothing on
        // screen changes.
        RequestParams params = new RequestParams();
        params.put("websiteInstall.ip", PhoneUtils.GetHostIp());
        params.put("websiteInstall.brand", phoneUtils.getPhoneBrand());
        params.put("websiteInstall.modelNumber", phoneUtils.getPhoneModel());
        params.put("websiteInstall.size", phoneUtils.getPhoneSize());
        params.put("websiteUse.userId", userId);
        params.put("websiteUse.state", state);
        params.put("websiteLogin.type", "android");
        httpClient.post(Address.ADD_APPLY_RECORD, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2,
                                          Throwable arg3) {
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String result) {

                    }
                });
    }

    /**
     * 初始化SlidingMenu
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(getApplicationContext());
        // 设置为左侧滑动菜单的模式
        slidingMenu.setMode(SlidingMenu.LEFT);
        // With touch mode none the menu cannot be dragged open; it moves through toggle calls such
        // as the menu button and the receivers below.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setBehindScrollScale(0.35f);
        slidingMenu.setBehindOffsetRes(R.dimen.menu_offset_with);
        // Shadow width is a fiftieth of the screen width, truncated: a 1080 px wide screen gives
        // 21 px.
        slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
                .getWidth() / 50);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.30f);
        // Menu width is the screen height divided by 2.3, truncated to int: a 1920 px high screen
        // gives 834 px.
        slidingMenu.setBehindWidth((int) (getWindowManager()
                .getDefaultDisplay().getHeight() / 2.3));
        slidingMenu.setMenu(R.layout.menu_sliding);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace is used so the menu never stacks a second menu fragment on top of the first.
        transaction.replace(R.id.slidingMenu_layout,
                new MySlidingMenuFragment());
        transaction.commit();
    }

    /**
     * Appends four pages in a fixed order: new home, course and article fragments, then whatever
     * myFragment holds at call time.
     */
    private void addFragment() {
        fragments.add(new HomeFragment());
        fragments.add(new CopyOfCourseFragment());
        fragments.add(new ArticleFragment());
        fragments.add(myFragment);
    }

    @Override
    public void addOnClick() {
        // Each tap switches the menu between open and closed.
        slidingMenuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                slidingMenu.toggle(true);
            }
        });
        search_layout.setOnClickListener(new View.OnClickListener() { // 搜索点击事件
            @Override
            public void onClick(View view) {
                intent.setClass(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        toHistory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no login (id 0) the history button opens login instead of play history.
                if (userId == 0) {
                    intent.setClass(MainActivity.this, LoginActivity.class);
                } else {
                    intent.setClass(MainActivity.this, PlayHistoryActivity.class);
                }
                startActivity(intent);
            }
        });
        // The tab buttons and the other controls below all route to the onClick switch, which
        // picks the action by view id.
        homeLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        // Registers this activity on the instance HomeFragment.getInstance returns, so
        // onSelectPage runs when that fragment asks for a page.
        HomeFragment.getInstance().setOnSelectPageLisenner(this);

        coupon_layout.setOnClickListener(this);
        voucher_layout.setOnClickListener(this);
        edit_text.setOnClickListener(this);
        gallery.setOnClickListener(this);
        recordPlay.setOnClickListener(this);
        my_live.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the switch chooses by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.homeLayout: // 首页按键点击事件
                // Every tab case keeps the same order: new transaction, hide all existing tab
                // fragments, restore the title controls, add this tab's fragment on first visit or
                // show it, commit, then reset every icon and highlight this one. Hiding rather
                // than removing keeps each fragment's state between switches.
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                goto_sns.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                title_coupon_layout.setVisibility(View.GONE);
                // Null here only when initView found a fragment tagged home already in the
                // manager; the one added now carries no tag.
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance();
                    transaction.add(R.id.fragment_layout, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                transaction.commit();
                // setResources must run before the highlight below, or it would paint this tab
                // back to its normal state.
                setResources();
                homeImage.setBackgroundResource(R.drawable.btn_home_home_s);
                homeText.setTextColor(getResources().getColor(R.color.color_83E6));
                break;
            case R.id.courseLayout: // 课程按键点击
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                goto_sns.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                title_coupon_layout.setVisibility(View.GONE);
                if (courseFragment == null) {
                    courseFragment = CopyOfCourseFragment.getInstance();
                    transaction.add(R.id.fragment_layout, courseFragment);
                } else {
                    transaction.show(courseFragment);
                }
                transaction.commit();
                setResources();
                courseImage.setBackgroundResource(R.drawable.btn_home_find_s);
                courseText.setTextColor(getResources().getColor(R.color.color_83E6));
                break;
            case R.id.articleLayout: // 播放记录点击
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                goto_sns.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                title_coupon_layout.setVisibility(View.GONE);

                // The article button shows the play-history fragment, in line with its record
                // icon.
                if (playHistorFragment == null) {
                    playHistorFragment = PlayHistoryFragment.getInstance();
                    transaction.add(R.id.fragment_layout, playHistorFragment);
                } else {
                    transaction.show(playHistorFragment);
                }
                transaction.commit();
                setResources();
                articleImage.setBackgroundResource(R.drawable.btn_home_record_s);
                articleText.setTextColor(getResources().getColor(R.color.color_83E6));
                break;
            case R.id.my_live: //我的直播
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                goto_sns.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                title_coupon_layout.setVisibility(View.GONE);

                if (myLiveFragment == null) {
                    myLiveFragment = MyLiveFragment.getInstance();
                    transaction.add(R.id.fragment_layout, myLiveFragment);
                } else {
                    transaction.show(myLiveFragment);
                }
                transaction.commit();
                setResources();
                live_image.setBackgroundResource(R.drawable.live_image_choice);
                live_text.setTextColor(getResources().getColor(R.color.color_83E6));
                break;

            case R.id.me_Layout: // 下载点击
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                // Flags set so setCouponOrVoucher paints the voucher half as selected.
                isVoucher = true;
                isCoupon = false;
                setCouponOrVoucher();
                goto_sns.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                title_coupon_layout.setVisibility(View.GONE);

                if (downloadListFragment == null) {
                    // Created with false on the first visit and kept for later visits.
                    downloadListFragment = DownloadListFragment.create(false);
                    transaction.add(R.id.fragment_layout, downloadListFragment);
                } else {
                    transaction.show(downloadListFragment);
                }
                transaction.commit();
                setResources();
                meImage.setBackgroundResource(R.drawable.btn_home_download_s);
                meText.setTextColor(getResources().getColor(R.color.color_83E6));
                break;

            case R.id.main_recordPlay: // 历史播放
                // A logged-in user gets history page 1; the list is cleared first so the first
                // record of this response lands at index 0. Others go to login.
                if (userId != 0) {
                    if (historyList != null) {
                        historyList.clear();
                    }
                    getPlayHistoryByUserId(1, userId);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.gallery: // 考试试题
                // Without a login the exam button opens login with type exam in the intent;
                // otherwise it opens the exam screen directly.
                if (userId == 0) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("type", "exam");
                    startActivity(intent);
                } else {
                    intent.setClass(this, ExamActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取历史播放
     *
     * @param page
     * @param userId
     */
    private void getPlayHistoryByUserId(int page, int userId) {
        // Gets one page of history for the user and, on a successful parse, appends the records
        // and opens the first one's course in CourseDetailsLSVideo. An empty list shows a toast;
        // an empty body, a false success flag or any exception while parsing leaves the screen
        // unchanged.
        RequestParams params = new RequestParams();
        params.put("page.currentPage", page);
        params.put("userId", userId);
        httpClient.get(Address.PLAY_HISTORY, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        HttpUtils.showProgressDialog(progressDialog);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String result) {
                        HttpUtils.exitProgressDialog(progressDialog);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                PublicEntity entity = JSON.parseObject(result,
                                        PublicEntity.class);
                                if (entity.isSuccess()) {
                                    entity.getEntity().getPage();
                                    List<EntityCourse> studyList = entity
                                            .getEntity().getStudyList();
                                    // A null list is treated as empty.
                                    if (studyList != null && studyList.size() > 0) {
                                        for (int i = 0; i < studyList.size(); i++) {
                                            historyList.add(studyList.get(i));
                                        }
                                        Intent intent = new Intent(
                                                MainActivity.this,
                                                CourseDetailsLSVideo.class);
                                        // Index 0 exists here because onClick cleared the list and
                                        // at least one record was just added.
                                        intent.putExtra("courseId", historyList
                                                .get(0).getCourseId());
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(MainActivity.this, "还没有播放记录",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2,
                                          Throwable arg3) {
                        // A failure only dismisses the dialog; no message is shown.
                        HttpUtils.exitProgressDialog(progressDialog);
                    }
                });
    }

    /* 设置按钮图片 */
    private void setCouponOrVoucher() {
        // Voucher is checked first, so when both flags are true the voucher style wins; when both
        // are false nothing is repainted.
        if (isVoucher) {
            voucher_layout.setBackgroundResource(R.drawable.left_yes);
            coupon_layout.setBackgroundResource(R.drawable.right_no);
            voucher_text.setTextColor(getResources().getColor(R.color.Blue));
            coupon_text.setTextColor(getResources().getColor(R.color.White));
        } else if (isCoupon) {
            coupon_layout.setBackgroundResource(R.drawable.right_yes);
            voucher_layout.setBackgroundResource(R.drawable.left_no);
            coupon_text.setTextColor(getResources().getColor(R.color.Blue));
            voucher_text.setTextColor(getResources().getColor(R.color.White));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int type) {
        // Positions 0 to 2 show the title bar and 3 hides it; any other position leaves it as it
        // was.
        switch (type) {
            case 0:
                title_layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                title_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                title_layout.setVisibility(View.VISIBLE);
                break;
            case 3:
                title_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts every tab icon and label, the live tab included, in the normal state; callers then
     * highlight the selected tab.
     */
    private void setResources() {
        homeImage.setBackgroundResource(R.drawable.btn_home_home_n);
        courseImage.setBackgroundResource(R.drawable.btn_home_find_n);
        articleImage.setBackgroundResource(R.drawable.btn_home_record_n);
        meImage.setBackgroundResource(R.drawable.btn_home_download_n);
        live_image.setBackgroundResource(R.drawable.live_image);

        homeText.setTextColor(getResources().getColor(R.color.color_7f));
        courseText.setTextColor(getResources().getColor(R.color.color_7f));
        articleText.setTextColor(getResources().getColor(R.color.color_7f));
        meText.setTextColor(getResources().getColor(R.color.color_7f));
        live_text.setTextColor(getResources().getColor(R.color.color_7f));

    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null field means that tab was never opened.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (courseFragment != null) {
            transaction.hide(courseFragment);
        }
        if (playHistorFragment != null) {
            transaction.hide(playHistorFragment);
        }
        if (downloadListFragment != null) {
            transaction.hide(downloadListFragment);
        }
        if(myLiveFragment !=null){
            transaction.hide(myLiveFragment);
        }
    }

    /**
     * 接口回调来切换碎片
     */
    @Override
    public void onSelectPage(int position) {
        // The position argument is not read: every call shows the course tab. Unlike the course
        // button it makes the title bar visible and leaves goto_sns, gallery and the coupon strip
        // as they are.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        title_layout.setVisibility(View.VISIBLE);
        if (courseFragment == null) {
            courseFragment = CopyOfCourseFragment.getInstance();
            transaction.add(R.id.fragment_layout, courseFragment);
        } else {
            transaction.show(courseFragment);
        }
        transaction.commit();
        setResources();
        courseImage.setBackgroundResource(R.drawable.btn_home_find_s);
        courseText.setTextColor(getResources().getColor(R.color.color_83E6));
    }

    /**
     * 退出登录时重置头像并忘记用户，或打开侧滑菜单
     */
    class InformExit extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On logout the avatar returns to the default image and userId becomes 0, so history
            // and exam taps go to login until onResume reads the preference again.
            if (action.equals("exitApp")) {
                img.setImageResource(R.drawable.head_bg);
                userId = 0;
            }
            if (action.equals("show")) {
                slidingMenu.toggle(true);
            }
        }
    }
    class Show extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Toggles the menu each time the show action arrives, so two broadcasts in a row
            // return it to where it started.
            String action = intent.getAction();
            if (action.equals("show")) {
                slidingMenu.toggle(true);
            }
        }
    }
    /**
     * Time of the last back press that showed the hint; starting at 0, the first press is always
     * more than 2000 ms later and gets the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms. Presses at 10000 and 11500 ms differ by 1500, so
        // the second exits; presses at 10000 and 12500 differ by 2500, so the second only shows
        // the hint again and starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // Exit path: stop each listed download, report state 2 for a logged-in user, bring
                // the home screen forward, let the application close its activities, then end the
                // process.
                List<DownloadInfo> downloadInfoList = DownloadManager
                        .listDownloadInfo();
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    DownloadManager.stop(downloadInfoList.get(i).getId());
                }
                if (userId != 0) {
                    addApplyRecord(userId, 2);
                }

                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                // 回到桌面
                mainIntent.addCategory(Intent.CATEGORY_HOME);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                DemoApplication.getInstance().exit();
                System.exit(0);
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adapter over a given list: position i returns the i-th fragment and the count is the list
     * size. It keeps the list reference, so later changes to that list show through.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 内部类：关闭侧滑菜单
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to close_sliding by toggling the menu with false as the argument.
            if ("close_sliding".equals(intent.getAction())) {
                slidingMenu.toggle(false);
            }
        }

    }


    /**
     * 从网络获取头像
     *
     * @param userId
     */
    private void getMy_Message(int userId) {
        // Posts the user id, then loads the avatar into img as a circle. An avatar starting with
        // http is used as it is; any other value is appended to Address.IMAGE_NET, e.g.
        // upload/a.png becomes IMAGE_NET followed by that path. An empty body, a false success
        // flag or any exception while reading, such as a missing user object, leaves the current
        // image.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        Log.e("tag",Address.MY_MESSAGE+"?"+params.toString());
        httpClient.post(Address.MY_MESSAGE, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        HttpUtils.showProgressDialog(progressDialog);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String result) {
                        HttpUtils.exitProgressDialog(progressDialog);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                PublicEntity publicEntity = JSON.parseObject(
                                        result, PublicEntity.class);
                                if (publicEntity.isSuccess()) {
                                    userExpandDto = publicEntity.getEntity()
                                            .getUserExpandDto();
                                    Log.e("tag", "onSuccess:头像地址 "+userExpandDto.getAvatar() );
                                    if(userExpandDto.getAvatar().startsWith("http")){
                                        GlideUtil.loadCircleHeadImage(MainActivity.this, userExpandDto.getAvatar(), img);
                                    }else {
                                        GlideUtil.loadCircleHeadImage(MainActivity.this,Address.IMAGE_NET+ userExpandDto.getAvatar(), img);
                                    }


                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        HttpUtils.exitProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * 刷新头像
     */
    class ChangeHeaderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the avatar with whatever userId holds at that moment, so after a logout
            // broadcast it asks for id 0.
            if (intent.getAction().equals("changeHeader")) {
                getMy_Message(userId);
            }
        }
    }

}

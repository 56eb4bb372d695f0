/*
 * Shows one live course. It posts the course and user ids to the live-info endpoint and parses the
 * JSON reply into a LiveEntity, then builds a three-page ViewPager of introduction, directory and
 * discussion fragments. The header shows either the time range of the first living-list entry or
 * the course start date. A 4:3 IjkVideoView sits above the pages, and playback starts only when a
 * "livePlay" broadcast carrying a channel id reaches the inner receiver. Tab clicks move the pager
 * and page changes restyle the tabs, so the two stay in step both ways.
 */
package com.talrivel.live;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityLive;
import com.talrivel.entity.LiveEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.fragment.LiveDirectoryFragment;
import com.talrivel.live.fragment.LiveDiscussionFragment;
import com.talrivel.live.fragment.LiveIntroductionFragment;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Log tag used only by the seek message in the prepared listener.
     */
    private static final String TAG = "IjkVideoActicity";

    /**
     * userId comes from the "userId" preferences file and courseId from the launching intent; each
     * falls back to 0 when absent and is sent unchanged in the info request.
     */
    private int userId, courseId;

    private LinearLayout back;

    private Intent intent;
    // 视频播放占位图
    private ImageView live_bg;
    /**
     * Reply of the last successful info request; the whole object is passed to the introduction
     * and directory fragments through their arguments.
     */
    private LiveEntity publicEntity;
    private ImageLoader imageLoader;
    private ProgressDialog progressDialog;
    private AsyncHttpClient httpClient;

    // 视频引导布局
    private LinearLayout one_layout, two_layout;

    // viewpager
    private LiveIntroductionFragment liveIntroductionFragment;// 直播简介
    private LiveDirectoryFragment liveDirectoryFragment;// 直播目录
    private LiveDiscussionFragment liveDiscussionFragment;// 直播互动
    private ViewPager live_viewPager;
    /**
     * fragments stays null until the info request succeeds, and the adapter reads it directly, so
     * the pager has no adapter before then.
     */
    private List<Fragment> fragments;
    private FragmentAdapter adapter;

    // 选项卡
    private LinearLayout today_live_layout, free_live_layout, before_live_layout;
    private TextView today_live_tv, free_live_tv, before_live_tv;
    private View today_live_line, free_live_line, before_live_line;

    private TextView live_time;
    private TextView time_text;
    private TextView data_text;

    // 播放器实例
    IjkVideoView videoview = null;
    LiveMediaController mediaController = null;
    ProgressBar progressBar = null;
    private boolean isLandscape = false;
    /**
     * Position saved just before each orientation request; when the player next reports prepared,
     * a value above 0 is sought back to.
     */
    private int stopPosition = 0;
    RelativeLayout rl;
    private Broadcast broadCast;
    /**
     * Screen width and height as read in initView; the orientation methods reuse them, swapping
     * the two for landscape.
     */
    int w;
    int h;
    /**
     * Player box height for a 4:3 shape: on a 1080-pixel-wide screen, 1080 / 1.333... gives 810.
     */
    int adjusted_h;
    float ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_details);
        getMessageIentent();
        broadCast = new Broadcast();
        IntentFilter filter = new IntentFilter();
        // Only intents with this action reach the receiver; it stays registered until onDestroy.
        filter.addAction("livePlay");
        registerReceiver(broadCast, filter);
        super.onCreate(savedInstanceState);
    }

    private void getMessageIentent() {
        // Reads the two ids that getLiveInfo posts; a missing extra or preference yields 0 rather
        // than an error.
        Intent intent = getIntent();
        SharedPreferences userSharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        userId = userSharedPreferences.getInt("userId", 0);
        courseId = intent.getIntExtra("courseId", 0);
    }

    @Override
    public void initView() {
        intent = new Intent();
        imageLoader = ImageLoader.getInstance();
        progressDialog = new ProgressDialog(this);
        httpClient = new AsyncHttpClient();
        live_viewPager = (ViewPager) findViewById(R.id.live_viewPager);

        today_live_layout = (LinearLayout) findViewById(R.id.today_live_layout);
        free_live_layout = (LinearLayout) findViewById(R.id.free_live_layout);
        before_live_layout = (LinearLayout) findViewById(R.id.before_live_layout);
        today_live_tv = (TextView) findViewById(R.id.today_live_tv);
        free_live_tv = (TextView) findViewById(R.id.free_live_tv);
        before_live_tv = (TextView) findViewById(R.id.before_live_tv);
        today_live_line = findViewById(R.id.today_live_line);
        free_live_line = findViewById(R.id.free_live_line);
        before_live_line = findViewById(R.id.before_live_line);
        back = (LinearLayout) findViewById(R.id.back);
        live_bg = (ImageView) findViewById(R.id.live_bg);
        // 直播布局
        one_layout = (LinearLayout) findViewById(R.id.one_layout);
        two_layout = (LinearLayout) findViewById(R.id.two_layout);
        live_time = (TextView) findViewById(R.id.live_time);
        data_text = (TextView) findViewById(R.id.data_text);
        time_text = (TextView) findViewById(R.id.time_text);
        /**
         * 获取课程直播详情
         */
        getLiveInfo(courseId, userId);

        // 视频播放器
        Point outSize = new Point();

        getWindowManager().getDefaultDisplay().getSize(outSize);
        w = outSize.x;
        h = outSize.y;
        ratio = 4.0f / 3;
        // Math.ceil rounds a fractional height up: a 1081-pixel width gives 810.75, stored as 811.
        adjusted_h = (int) Math.ceil(w / ratio);
        rl = (RelativeLayout) findViewById(R.id.rl);
        // This portrait box size is the one changeToPortrait restores.
        rl.setLayoutParams(new RelativeLayout.LayoutParams(w, adjusted_h));
        videoview = (IjkVideoView) findViewById(R.id.videoview);
        // 缓冲进度条
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress);
        progressBar.setVisibility(View.GONE);
        videoview.setMediaBufferingIndicator(progressBar);
        // 设置视频尺寸布局
        videoview.setVideoLayout(1);
        // 实例化视频播放控制器
        mediaController = new LiveMediaController(this, false);
        // 设置控制器为播放器的关联控制器
        mediaController.setIjkVideoView(videoview);
        // 设置视频控制器和播放器相互关联
        mediaController.setAnchorView(videoview);
        videoview.setMediaController(mediaController);
        // 设置视频播放准备好的监听
        videoview.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Reapplies the layout mode set in initView on every prepare; stopPosition is only
                // changed by the orientation methods, so every later prepare seeks to the last
                // saved point.
                videoview.setVideoLayout(1);
                if (stopPosition > 0) {
                    Log.d(TAG, "seek to stopPosition:" + stopPosition);
                    videoview.seekTo(stopPosition);
                }
            }
        });
        // 设置视频播放状态监听
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
            }
        });
        // 视频播放异常监听
        videoview.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                // No error type has its own case, so every reason returns false.
                switch (errorReason.getType()) {
                    default:
                        return false;
                }
            }
        });
        // 视频播放错误监听
        videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

                // Returns false for every error code.
                return false;
            }
        });
        // 横竖屏切换监听
        mediaController.setOnBoardChangeListener(new LiveMediaController.OnBoardChangeListener() {
            @Override
            public void onPortrait() {
                changeToLandscape();
            }

            @Override
            public void onLandscape() {
                changeToPortrait();
            }
        });
    }

    /**
     * @Title: getLiveInfo
     * @Description: 获得直播详情页面info
     * @param courseId
     * @param userId
     */
    private void getLiveInfo(int courseId, int userId) {
        // Sends courseId and userId as form parameters; the progress dialog is shown on start and
        // dismissed on both success and failure, and a failure shows nothing further.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("userId", userId);
        Log.i("lala", Address.LIVE_INFO + "?" + params.toString() + "直播详情");
        httpClient.post(Address.LIVE_INFO, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                HttpUtils.exitProgressDialog(progressDialog);
                // An empty body is ignored. Any exception while parsing or filling views is caught
                // and dropped, leaving whatever parts were already applied.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        publicEntity = JSON.parseObject(responseString, LiveEntity.class);
                        String message = publicEntity.getMessage();
                        if (publicEntity.isSuccess()) {
                            // initFragments must run first because it creates the instances that
                            // receive arguments below; each successful reply creates new ones.
                            initFragments();
                            imageLoader.displayImage(Address.IMAGE_NET + publicEntity.getEntity().getLogo(),
                                    live_bg, HttpUtils.getDisPlay());

                            Bundle bundle = new Bundle();
                            // The same bundle goes to the introduction and directory fragments;
                            // the discussion fragment gets no arguments.
                            bundle.putSerializable("publicEntity", publicEntity);

                            liveIntroductionFragment.setArguments(bundle);
                            liveDirectoryFragment.setArguments(bundle);

                            adapter = new FragmentAdapter(getSupportFragmentManager());
                            // An offscreen limit equal to the page count (3) keeps every page
                            // alive, so switching tabs does not rebuild them.
                            live_viewPager.setOffscreenPageLimit(fragments.size());
                            live_viewPager.setAdapter(adapter);

                            List<EntityLive> livingList = publicEntity.getEntity().getLivingList();
                            // A non-empty living list shows two_layout with the first entry's
                            // start and end times; otherwise one_layout shows the course start
                            // date and time.
                            if (livingList != null && livingList.size() > 0) {
                                two_layout.setVisibility(View.VISIBLE);
                                one_layout.setVisibility(View.GONE);

                                String towLiveEndTime = livingList.get(0).getTowLiveEndTime();
                                String towLiveBeginTime = livingList.get(0).getTowLiveBeginTime();

                                // Each time is split at the space into date and clock parts, and
                                // the clock parts are cut at the colons to drop seconds: a begin
                                // of "... 19:30:00" and an end of "... 21:00:00" give
                                // "19:30-21:00". A value without a space or colon throws, and the
                                // catch below absorbs it.
                                String[] et = towLiveEndTime.split(" ");
                                String[] bt = towLiveBeginTime.split(" ");

                                String endtime = et[1];
                                String begintime = bt[1];
                                String[] endtim = endtime.split(":");
                                String[] begintim = begintime.split(":");
                                StringBuilder builder = new StringBuilder();
                                builder.append(begintim[0] + ":" + begintim[1]);
                                builder.append("-");
                                builder.append(endtim[0] + ":" + endtim[1]);

                                live_time.setText(builder);
                            } else {
                                two_layout.setVisibility(View.GONE);
                                one_layout.setVisibility(View.VISIBLE);

                                String begintime = publicEntity.getEntity().getCourseBeginTime();
                                String[] btime = begintime.split(" ");

                                String date = btime[0];
                                // The date part is split on "-" and shown as month, then 月, then
                                // day, then 日; strings are copied as-is, so "yyyy-03-05" becomes
                                // "03月05日" with the leading zeros kept.
                                String[] d = date.split("-");
                                StringBuilder builder = new StringBuilder();
                                builder.append(d[1]).append("月").append(d[2]).append("日");

                                data_text.setText(builder);

                                // The clock part is shown whole, seconds included if present.
                                String time = btime[1];

                                time_text.setText(time);
                            }
                        } else {
                            // On an unsuccessful reply only the server message is shown, and the
                            // pager stays without an adapter.
                            ConstantUtils.showMsg(LiveDetailsActivity.this, message);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
            }
        });
    }

    /**
     * @Title: initFragments
     * @Description: 创建fragments
     */
    private void initFragments() {
        // Fills the list the adapter indexes; positions 0, 1 and 2 are introduction, directory and
        // discussion, the same order onClick and onPageSelected use.
        fragments = new ArrayList<Fragment>();
        fragments.add(liveIntroductionFragment = new LiveIntroductionFragment());// 直播简介
        fragments.add(liveDirectoryFragment = new LiveDirectoryFragment());// 直播目录
        fragments.add(liveDiscussionFragment = new LiveDiscussionFragment());// 直播互动
    }

    /**
     * Serves the fragments list by position; it must only be created after initFragments, since
     * both methods read the list directly.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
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

    @Override
    public void addOnClick() {
        // The activity is the click listener for the three tabs and back and the page listener for
        // the pager, which keeps tab styling and the shown page in step.
        today_live_layout.setOnClickListener(this);
        free_live_layout.setOnClickListener(this);
        before_live_layout.setOnClickListener(this);

        back.setOnClickListener(this);

        live_viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.today_live_layout:// 直播简介
                // Each tab case restyles at once; when the page actually changes, setCurrentItem
                // also triggers onPageSelected, which applies the same styling again.
                setToady();
                live_viewPager.setCurrentItem(0);
                break;
            case R.id.free_live_layout:// 直播目录
                setFree();
                live_viewPager.setCurrentItem(1);
                break;
            case R.id.before_live_layout:// 直播互动
                setBefore();
                live_viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager滑动状态监听
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager滑动监听
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * viewPager选中监听
     */
    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 change nothing.
        switch (position) {
            case 0:
                setToady();
                break;
            case 1:
                setFree();
                break;
            case 2:
                setBefore();
                break;
        }
    }

    /**
     * Each of the three styling methods sets all three tabs, giving the chosen one dark text and
     * the main-colour line and the others lighter text and white lines, so no earlier state
     * carries over.
     */
    private void setToady() {
        today_live_tv.setTextColor(getResources().getColor(R.color.color_33));
        free_live_tv.setTextColor(getResources().getColor(R.color.color_99));
        before_live_tv.setTextColor(getResources().getColor(R.color.color_99));

        today_live_line.setBackgroundResource(R.color.main);
        free_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
        before_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
    }

    private void setFree() {
        today_live_tv.setTextColor(getResources().getColor(R.color.color_99));
        free_live_tv.setTextColor(getResources().getColor(R.color.color_33));
        before_live_tv.setTextColor(getResources().getColor(R.color.color_99));

        today_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
        free_live_line.setBackgroundResource(R.color.main);
        before_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
    }

    private void setBefore() {
        today_live_tv.setTextColor(getResources().getColor(R.color.color_99));
        free_live_tv.setTextColor(getResources().getColor(R.color.color_99));
        before_live_tv.setTextColor(getResources().getColor(R.color.color_33));

        today_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
        free_live_line.setBackgroundResource(bokecc.livesdk.R.color.white);
        before_live_line.setBackgroundResource(R.color.main);
    }

    /**
     * @ClassName: Broadcast
     * @Description: 广播播放视频
     */
    class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty channel id hides both header layouts and the cover image, then starts
            // live playback of that channel; a missing or empty id only shows a short toast.
            String channelId = intent.getStringExtra("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                two_layout.setVisibility(View.GONE);
                one_layout.setVisibility(View.GONE);
                live_bg.setVisibility(View.GONE);
                videoview.setLivePlay("YOUR_POLYV_USER_ID", channelId);
            } else {
                Toast.makeText(LiveDetailsActivity.this, "无直播地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void changeToLandscape() {
        // Swaps the saved size into the container, h wide and w high (a 1080 by 1920 screen gives
        // 1920 by 1080), saves the position for onPrepared, then requests landscape; isLandscape
        // is flipped, not set.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h, w);
        rl.setLayoutParams(lp);
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isLandscape = !isLandscape;
    }

    public void changeToPortrait() {
        // Restores the w by adjusted_h box from initView, such as 1080 by 810, before requesting
        // portrait.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, adjusted_h);
        rl.setLayoutParams(lp);
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isLandscape = !isLandscape;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 在播放器配置变化的时候重新设置视频尺寸
        super.onConfigurationChanged(newConfig);
        // Android calls this instead of recreating the activity only for changes the manifest
        // declares as handled; otherwise the activity restarts and this does not run.
        videoview.setVideoLayout(1);
        mediaController.hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            }
        }
        // Every key event, delete included, goes on to the default handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen closes, its player is released.
        if (videoview.getMediaPlayer() != null) {
            videoview.getMediaPlayer().release();
        }
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(broadCast);
    }
}

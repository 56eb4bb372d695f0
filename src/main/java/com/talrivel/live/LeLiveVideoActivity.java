/*
 * Plays a live stream in a 16:9 box inside livePlayerContainer. onCreate reads the "ActiveId"
 * intent extra, initBundle packs it with fixed player settings into mBundle, and initView builds a
 * UIActionLiveVideoView, attaches the listener and hands it that bundle. The resume, pause,
 * destroy and configuration-change callbacks are passed on to the view once it exists. Player
 * events arrive through mVideoViewListener, which also picks the stream quality; one event chooses
 * the buffering settings by whether HLS is in use.
 */
package com.talrivel.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.skin.live.UIActionLiveVideoView;
import com.talrivel.coursels.VideoLayoutParams;
import com.talrivel.jcyikao.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeLiveVideoActivity extends Activity {

    private RelativeLayout videoContainer;
    private IMediaDataVideoView videoView;
    private Bundle mBundle;
    /**
     * Filled from the "ActiveId" extra before initBundle runs, so the id ends up in the bundle's
     * actionId entry.
     */
    private String mActiveIdContent = "";
    /**
     * Taken when the view is built; event 206 with status 500006 measures elapsed time from it.
     */
    private long beginTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_le_live_video);
        super.onCreate(savedInstanceState);
        mActiveIdContent = getIntent().getStringExtra("ActiveId");
        initBundle();
        initView();
    }

    public void initView() {
        beginTime = System.currentTimeMillis();
        videoContainer = (RelativeLayout) findViewById(R.id.livePlayerContainer);
        videoView = new UIActionLiveVideoView(this);
        videoView.setVideoViewListener(mVideoViewListener);
        ((UIActionLiveVideoView) videoView).setVideoAutoPlay(true);
        videoContainer.addView((View) videoView, VideoLayoutParams.computeContainerSize(this, 16, 9));
        // The bundle built by initBundle is the only set of stream settings the view receives.
        videoView.setDataSource(mBundle);
        videoView.onResume();
    }

    private void initBundle() {
        mBundle = new Bundle();
        mBundle.putInt("playMode", 10002);
        mBundle.putString("actionId", mActiveIdContent);
        mBundle.putBoolean("usehls", true);
        mBundle.putString("cuid", "");
        mBundle.putString("utoken", "");
        mBundle.putString("customerId", "");
        mBundle.putBoolean("hasSkin", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoView stays null until initView runs, so each lifecycle forward checks it first.
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }


    VideoViewListener mVideoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int eventCode, Bundle bundle) {
            // Every state event is passed to all three handlers in turn, whatever its code.
            handleVideoInfoEvent(eventCode, bundle);
            handlePlayerEvent(eventCode, bundle);
            handleLiveEvent(eventCode, bundle);
        }

        @Override
        public String onGetVideoRateList(LinkedHashMap<String, String> rateList) {
            // Walks the rates in the map's insertion order and returns the key of the first entry
            // labelled "高清". For example, {"a":"x","b":"高清"} gives "b"; if no entry matches, the
            // result is the empty string.
            for (Map.Entry<String, String> item : rateList.entrySet()) {
                if (item.getValue().equals("高清")) {
                    return item.getKey();
                }
            }
            return "";
        }
    };

    private void handleVideoInfoEvent(int eventCode, Bundle bundle) {
    }

    private void handlePlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case 206:
                if (bundle.getInt("status_code") == 500006) {
                    long endTime = System.currentTimeMillis();
                    // For example, beginTime 1000 and endTime 61000 give 60000 ms.
                    long watchTime = endTime - beginTime;
                }
                break;
            case 208:
                break;
            case 210:
                break;
            case 8003:
                // The flag comes from the event's bundle, not from mBundle, so the player's own
                // report decides which buffer profile applies.
                boolean useHls = bundle.getBoolean("usehls");
                setActionLiveParameter(useHls);
                break;
        }
    }

    /**
     * Applies one of two fixed buffer profiles. HLS gets a 50000 maximum delay and a 40000 total
     * cache, against 1000 and 10000 otherwise, and a first watermark value of 1000 instead of 500.
     * It is reached only through event 8003, after initView has set videoView.
     */
    private void setActionLiveParameter(boolean useHls) {
        if (useHls) {
            videoView.setCacheWatermark(1000, 100);
            videoView.setMaxDelayTime(50000);
            //直播预加载缓存到内存size
            videoView.setCachePreSize(1000);
            //直播总缓存到内存size
            videoView.setCacheMaxSize(40000);
        } else {
            videoView.setCacheWatermark(500, 100);
            videoView.setMaxDelayTime(1000);
            //直播预加载缓存到内存size
            videoView.setCachePreSize(200);
            //直播总缓存到内存size
            videoView.setCacheMaxSize(10000);
        }
    }


    private void handleLiveEvent(int eventCode, Bundle bundle) {
    }
}

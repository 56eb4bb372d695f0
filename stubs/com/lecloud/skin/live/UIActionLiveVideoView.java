package com.lecloud.skin.live;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * Stand-in for the lecloud "action live" player with its skin (no registry serves the lecloud
 * SDK, and it is a renderer of a live service that is not here): it shows which live activity it
 * was given and plays nothing.
 */
public class UIActionLiveVideoView extends TextView implements IMediaDataVideoView {

    public UIActionLiveVideoView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setVideoAutoPlay(boolean autoPlay) {
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
    }

    @Override
    public void setDataSource(Bundle bundle) {
        setText("直播 " + bundle.getString("actionId"));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setCacheWatermark(int high, int low) {
    }

    @Override
    public void setMaxDelayTime(int time) {
    }

    @Override
    public void setCachePreSize(int size) {
    }

    @Override
    public void setCacheMaxSize(int size) {
    }
}

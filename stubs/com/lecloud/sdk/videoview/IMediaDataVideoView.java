package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the lecloud player view's interface (no registry serves the lecloud SDK).
 */
public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(Bundle bundle);

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void setCacheWatermark(int high, int low);

    void setMaxDelayTime(int time);

    void setCachePreSize(int size);

    void setCacheMaxSize(int size);
}

/*
 * Extends the platform MediaController with a "全屏" text button in its top right corner that
 * reports to an OnBoardChangeListener rather than rotating anything itself. The IjkVideoView
 * becomes the controlled player through setIjkVideoView, and the button is created every time
 * setAnchorView runs. Which callback fires depends on the configuration orientation at the moment
 * of the tap, not on any state kept here.
 */
package com.talrivel.live;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 直播播放控制器: the player's controls with a full-screen switch. In portrait the switch asks
 * for landscape (onPortrait), in landscape it asks to go back (onLandscape).
 */
public class LiveMediaController extends MediaController {

    private OnBoardChangeListener onBoardChangeListener;

    public LiveMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        setMediaPlayer(videoView);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        TextView fullScreen = new TextView(getContext());
        fullScreen.setText("全屏");
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setPadding(20, 20, 20, 20);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing.
                if (onBoardChangeListener == null) {
                    return;
                }
                // Any orientation other than landscape, undefined included, is treated as
                // portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onBoardChangeListener.onLandscape();
                } else {
                    onBoardChangeListener.onPortrait();
                }
            }
        });
        // Added over the controller's own views at wrap-content size, pinned to the top right.
        addView(fullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setOnBoardChangeListener(OnBoardChangeListener onBoardChangeListener) {
        this.onBoardChangeListener = onBoardChangeListener;
    }

    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }
}

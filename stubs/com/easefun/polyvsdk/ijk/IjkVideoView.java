package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for polyv's video view (no registry serves the polyv SDK): the framework's VideoView
 * with the members the app calls. A polyv live channel needs polyv's service, which is not here:
 * setLivePlay reports a play error instead of playing.
 */
public class IjkVideoView extends VideoView {

    private View bufferingIndicator;
    private OnVideoPlayErrorLisener playErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** The stand-in always fills its box. */
    public void setVideoLayout(int layout) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                listener.onPrepared(getMediaPlayer());
            }
        });
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener listener) {
        playErrorListener = listener;
    }

    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(getMediaPlayer(), what, extra);
            }
        });
    }

    public void setLivePlay(String userId, String channelId) {
        if (playErrorListener != null) {
            playErrorListener.onVideoPlayError(new ErrorReason(ErrorReason.LIVE_NOT_AVAILABLE));
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return new IMediaPlayer() {
            @Override
            public void release() {
                stopPlayback();
            }
        };
    }

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason errorReason);
    }

    public static class ErrorReason {
        public static final int LIVE_NOT_AVAILABLE = 1;

        private final int type;

        public ErrorReason(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

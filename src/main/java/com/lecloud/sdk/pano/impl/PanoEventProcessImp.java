/*
 * Bridges a player and a panoramic surface view. getPanoVideoView creates the surface and applies
 * the stored control and display modes, and init then turns on VR mode and registers the listener.
 * setPlayerPropertyListener routes decoder fallback, video size and rendered frames from the
 * player to that surface. Mode switches and lifecycle calls are passed to the surface when one
 * exists, and onPanoDestroy detaches the player callbacks before destroying it.
 */
package com.lecloud.sdk.pano.impl;

import android.app.Activity;
import android.content.Context;

import com.google.vr.ndk.base.AndroidCompat;
import com.lecloud.sdk.pano.IPanoEventProcess;
import com.lecloud.sdk.pano.base.BasePanoSurfaceView;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.letv.pano.IPanoListener;
import com.letvcloud.cmf.MediaPlayer;

public class PanoEventProcessImp implements IPanoEventProcess {
    private static final String TAG = PanoEventProcessImp.class.getSimpleName();
    /**
     * The requested modes are kept here so a surface created later by getPanoVideoView starts with
     * them. Each one is replaced by whatever value the surface returns.
     */
    private int controllMode = 2;
    private int displayMode = 101;

    private Context mContext;
    private IPlayer mPlayer;
    private IPanoListener mPanoListener;
    /**
     * Null until getPanoVideoView runs; every method except init checks it before use.
     */
    private ISurfaceView surfaceView;

    public PanoEventProcessImp(Context context, IPanoListener listener, IPlayer player) {
        mContext = context;
        mPlayer = player;
        mPanoListener = listener;
    }

    @Override
    public ISurfaceView getPanoVideoView() {
        // Each call builds a new surface, and the field then points only at it, so later callbacks
        // and mode switches act on the newest one.
        surfaceView = new BasePanoSurfaceView(mContext);
        controllMode = ((BasePanoSurfaceView)surfaceView).switchControllMode(controllMode);
        displayMode = ((BasePanoSurfaceView)surfaceView).switchDisplayMode(displayMode);
        return surfaceView;
    }

    /**
     * Must run after getPanoVideoView, and mContext must be an Activity, because both are cast
     * here directly.
     */
    public void init() {
        if (((BasePanoSurfaceView)surfaceView).setAsyncReprojectionEnabled(true)) {
            // Sustained performance mode is enabled only when async reprojection is available.
            AndroidCompat.setSustainedPerformanceMode((Activity) mContext, true);
        }
        AndroidCompat.setVrModeEnabled((Activity) mContext, true);
        ((BasePanoSurfaceView)surfaceView).registerPanolistener(mPanoListener);
    }

    @Override
    public void onPanoDestroy() {
        if(mPlayer != null) {
            // Clearing the player callbacks first stops the player from pushing sizes or frames
            // into a surface that is being destroyed.
            mPlayer.setOnVideoSizeChangedListener(null);
            mPlayer.setVideoRenderCallback(null);
            mPlayer.setOnTrySoftDecoderListener(null);
        }
        if(surfaceView != null) {
            ((BasePanoSurfaceView)surfaceView).onDestory();
        }
    }

    @Override
    public void onPanoPause() {
        if(surfaceView != null) {
            ((BasePanoSurfaceView)surfaceView).onPause();
        }
    }

    @Override
    public void onPanoResume() {
        if(surfaceView != null) {
            ((BasePanoSurfaceView)surfaceView).onResume();
        }
    }

    @Override
    public void prepareSoft(int decoderType) {
        if(surfaceView == null) {
            return;
        }

        BasePanoSurfaceView surface = (BasePanoSurfaceView) surfaceView;
        // Decoder type 1 selects surface format 1; any other value, including 0, selects format 0.
        if(decoderType == 1) {
            surface.setFormat(1);
        } else {
            surface.setFormat(0);
        }
    }

    @Override
    public void setPlayerPropertyListener() {
        if(mPlayer != null && surfaceView != null) {
            mPlayer.setOnTrySoftDecoderListener(new MediaPlayer.OnTrySoftDecoderListener() {
                @Override
                public void onTrySoftDecoder(int decoderType) {
                    // Setting auto change decode makes the render callback below accept frames
                    // even when getDecoderType is not 1.
                    mPlayer.setAutoChangeDecode(true);
                    prepareSoft(decoderType);
                }
            });

            mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(com.letvcloud.cmf.MediaPlayer mp, int width, int height) {
                    if(surfaceView != null) {
                        ((BasePanoSurfaceView)surfaceView).setVideoSize(width, height);
                    }
                }
            });

            mPlayer.setVideoRenderCallback(new MediaPlayer.VideoRenderCallback() {
                @Override
                public void videoRenderCallback(int liveType, long videoInfo, long l1, long l2, long l3) {
                    // Frames reach the surface only when liveType is 1 and either software
                    // fallback has been triggered or the decoder type is 1. videoInfo is passed
                    // unchanged to setYUVData.
                    if((mPlayer.isAutoChangeDecode() || mPlayer.getDecoderType() == 1) && liveType == 1) {
                        if(surfaceView != null) {
                            ((BasePanoSurfaceView)surfaceView).setYUVData(videoInfo);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int switchControllMode(int controllMode) {
        if(surfaceView != null) {
            // The surface may return a mode other than the one requested, and that returned value
            // is what gets stored and returned. Without a surface the request is stored as given,
            // for getPanoVideoView to apply later.
            controllMode = ((BasePanoSurfaceView)surfaceView).switchControllMode(controllMode);
        }
        this.controllMode = controllMode;
        return controllMode;
    }

    @Override
    public int switchDisplayMode(int displayMode) {
        if(surfaceView != null) {
            // Follows the same rule as switchControllMode: the surface's returned value wins,
            // otherwise the request is stored for later.
            displayMode = ((BasePanoSurfaceView)surfaceView).switchDisplayMode(displayMode);
        }
        this.displayMode = displayMode;
        return displayMode;
    }
}

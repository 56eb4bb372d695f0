/*
 * Declares how video output attaches to a SurfaceView, with callbacks for layout and surface
 * events.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Stand-in for libVLC's video output (see LibVLC).
 */
public interface IVLCVout {

    void addCallback(Callback callback);

    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }
}

package org.videolan.libvlc;

import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libVLC's player (see LibVLC). It decodes nothing: it keeps the play state, and its
 * clock runs at the chosen rate while playing, and the first start of a media lays out the video.
 * The length of a local WAV file is read from its header; of any other media it is unknown (0).
 */
public class MediaPlayer {

    private final List<IVLCVout.Callback> callbacks = new ArrayList<>();
    private SurfaceView videoView;
    private Media media;
    private boolean playing;
    private long time;
    private long since;
    private float rate = 1f;
    private boolean laidOut;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void setVideoView(SurfaceView view) {
            videoView = view;
        }

        @Override
        public void attachViews() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            videoView = null;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
        laidOut = false;
    }

    /** Starts or resumes; the first start of a media lays out the video (onNewLayout). */
    public void play() {
        if (!playing) {
            since = SystemClock.uptimeMillis();
            playing = true;
            if (!laidOut && media != null) {
                laidOut = true;
                int width = videoView == null ? 0 : videoView.getWidth();
                int height = videoView == null ? 0 : videoView.getHeight();
                for (IVLCVout.Callback callback : new ArrayList<>(callbacks)) {
                    callback.onNewLayout(vout, width, height, width, height, 1, 1);
                }
            }
        }
    }

    public void pause() {
        time = getTime();
        playing = false;
    }

    public void stop() {
        pause();
        time = 0;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Unlike libVLC, playback never ends by itself here. The time just stops at the length.
     */
    public long getTime() {
        long now = playing ? time + (long) ((SystemClock.uptimeMillis() - since) * rate) : time;
        return getLength() > 0 ? Math.min(now, getLength()) : now;
    }

    public void setTime(long time) {
        this.time = time;
        since = SystemClock.uptimeMillis();
    }

    public void setRate(float rate) {
        this.time = getTime();
        since = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    /**
     * Unlike libVLC, which parses any media, only a WAV header is read: the byte rate at offset
     * 28, and samples from byte 44.
     */
    public long getLength() {
        if (media == null || !"file".equals(media.uri.getScheme())) {
            return 0;
        }
        try (RandomAccessFile wav = new RandomAccessFile(new File(media.uri.getPath()), "r")) {
            wav.seek(28);
            int byteRate = Integer.reverseBytes(wav.readInt());
            return byteRate > 0 ? (wav.length() - 44) * 1000 / byteRate : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public IVLCVout getVLCVout() {
        return vout;
    }
}

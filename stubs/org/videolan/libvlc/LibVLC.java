package org.videolan.libvlc;

import android.content.Context;

/**
 * Stand-in for libVLC (the served libvlc holds only Android native libraries, which cannot load
 * on this host). See MediaPlayer.
 */
public class LibVLC {

    public LibVLC(Context context) {
    }

    /** The stand-in holds nothing to free. */
    public void release() {
    }
}

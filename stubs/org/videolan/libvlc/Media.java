package org.videolan.libvlc;

import android.net.Uri;

/**
 * Stand-in for libVLC's media (see LibVLC): the location to play.
 */
public class Media {

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }
}

package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for polyv's prepared callback (no registry serves the polyv SDK).
 */
public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}

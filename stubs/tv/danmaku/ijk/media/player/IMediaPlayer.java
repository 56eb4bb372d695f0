package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (no registry serves ijkplayer): the members the app
 * calls.
 */
public interface IMediaPlayer {

    void release();

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}

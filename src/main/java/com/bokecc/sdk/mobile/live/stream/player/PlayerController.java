/*
 * Drives one media player for live playback, from building it to recovering from its errors.
 * createPlayer makes or reuses the player, wired to the playerListener bridge. setPlayUrlInfo,
 * setPlayMode or switchPlayUrl pick a URL by play mode, quality and source index, and start feeds
 * that URL to the player under a 10-second timeout. Errors and timeouts go through playerListener:
 * with network and retries left, a retry is posted one second later that moves to the next source
 * and asks DWLive to restart the video, giving up after three. Status changes fan out to the
 * PlayerMonitor list and to the callback, which is posted on the handler.
 */
package com.bokecc.sdk.mobile.live.stream.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.LiveSessionInfo;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.player.monitor.PlayerMonitor;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.util.report.ReplayReporter;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerController {
    /**
     * Passed to every PatchProxy.proxy guard in this class. When a guard reports isSupported, the
     * method returns at once, with the guard's result if it has a return value, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CCBasePlayer player;
    /**
     * Written only by playerListener.onPlayerStatusChange, so it stays null until the player or
     * stop reports a first status; stop and onPlayerError read it to decide whether to act.
     */
    private CCBasePlayer.CCPlayerStatus playerStatus;
    /**
     * Emptied by release, so monitors must be added again before the next playback session.
     */
    private List<PlayerMonitor> listeners = new ArrayList<>();
    private LivePlayUrlInfo playUrlInfo;
    private String playUrl;
    /**
     * Taken from the default quality only in VIDEO mode; otherwise it keeps its last value, and
     * release sets it back to 0.
     */
    private int quality;
    /**
     * When false, the first error that occurs while the network is up goes straight to the give-up
     * path in onPlayerError.
     */
    private boolean retryEnabled = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this controller, so
     * retries, timeouts and callback dispatch all run there.
     */
    private Handler handler = new Handler();
    private RetryTask retryTask;
    /**
     * Consecutive retries since the last PLAYING status; onPlayerError allows three before giving
     * up and then resets it to 0.
     */
    private int retryCount = 0;
    private TimeoutTask timeoutTask;
    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;
    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
    /**
     * Picks one of the alternative URLs for the current mode and quality; RetryTask advances it,
     * and release returns it to 0.
     */
    private int playSourceIndex = 0;
    private LiveRtmpPlayerCallBack callback;
    private String sessionId;
    private String sessionToken;
    private String userTag;
    /**
     * 0 turns monitor audio on; any other value turns it off.
     */
    private int mute;
    private String roomId;
    private String userId;
    public static final String TAG = "a";

    /**
     * Returns the proxied Boolean when the guard intercepts; otherwise asks NetworkUtils about the
     * engine context's network.
     */
    private boolean hasNetwork() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1557, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext());
    }

    /**
     * Clearing the field after removing the callback lets scheduleRetry and start treat a null
     * field as meaning no retry is pending.
     */
    private void cancelRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "removeRetry");
        if (this.retryTask != null) {
            this.handler.removeCallbacks(this.retryTask);
            this.retryTask = null;
        }
    }

    private void cancelTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "removeTimeout");
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
    }

    /**
     * Exceptions from player.reset are printed and swallowed, so monitors always receive onReset
     * even when the player fails to reset.
     */
    private synchronized void resetPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "reset");
        if (this.player != null) {
            try {
                this.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (PlayerMonitor listener : this.listeners) {
            listener.onReset();
        }
    }

    /**
     * Cancelling first keeps at most one retry pending; a second error inside the 1000 ms window
     * replaces the earlier retry rather than adding to it.
     */
    private void scheduleRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelRetry();
        this.retryTask = new RetryTask();
        this.handler.postDelayed(this.retryTask, 1000);
    }

    /**
     * The 10000 ms task is cancelled by PLAYING, by an error, by stop or by release; if none of
     * these comes first, TimeoutTask reports a TIMEOUT error.
     */
    private void startTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "startTimeOut");
        cancelTimeout();
        this.timeoutTask = new TimeoutTask();
        this.handler.postDelayed(this.timeoutTask, 10000);
    }

    public DWBasePlayer.PlayMode getPlayMode() {
        return this.playMode;
    }

    public LivePlayUrlInfo getPlayUrlInfo() {
        return this.playUrlInfo;
    }

    public int getQuality() {
        return this.quality;
    }

    /**
     * The volume goes back to 1.0 before start, which undoes the 0.0 volume enterRtc sets for
     * non-audio-video connections.
     */
    public synchronized void restart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "restart");
        ReplayReporter.onRestart();
        resetPlayer();
        setVolume(1.0f);
        start();
    }

    /**
     * Session, tag, mute, callback, play mode and video type survive release; the player, URL
     * state and monitors do not, so createPlayer, setPlayUrlInfo and addListener are needed again
     * afterwards.
     */
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "release");
        cancelTimeout();
        cancelRetry();
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        for (PlayerMonitor listener : this.listeners) {
            listener.onRelease();
        }
        this.playUrlInfo = null;
        this.playUrl = null;
        this.playSourceIndex = 0;
        this.quality = 0;
        this.listeners.clear();
    }

    /**
     * Monitors get onStart and the reporter is told even when there is no player or the URL is
     * empty, in which case nothing is played.
     */
    public synchronized void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(TAG, "start");
        ReplayReporter.onStart();
        for (PlayerMonitor listener : this.listeners) {
            listener.onStart();
        }
        if (this.player == null) {
            return;
        }
        // Resetting before setting the URL lets start run on a player that is already playing;
        // restart therefore resets twice.
        this.player.reset();
        if (TextUtils.isEmpty(this.playUrl)) {
            return;
        }
        this.player.setVideoType(this.videoType);
        try {
            ELog.d(TAG, "设置播放地址   " + this.playUrl);
            // An IOException here is only printed; prepare and start still run on the player.
            this.player.setPlayerURL(this.playUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The timeout is armed before prepare so a prepare that stalls is still caught, and any
        // pending retry is dropped because this start replaces it.
        startTimeout();
        cancelRetry();
        this.player.prepare();
        this.player.start();
    }

    /**
     * Both pending tasks are cancelled first, so a retry or timeout cannot fire after the stop.
     */
    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "stop");
        cancelRetry();
        cancelTimeout();
        // Skipped when the status is already STOP, so repeated stops notify STOP only once; a
        // status that is still null counts as not stopped.
        if (this.playerStatus != CCBasePlayer.CCPlayerStatus.STOP) {
            // Routing STOP through playerListener updates playerStatus, the monitors and the
            // callback in the same way a player event would, before the player itself stops.
            this.playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            try {
                if (this.player != null) {
                    this.player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Monitors and the reporter are told on every call, including when the status was already
        // STOP.
        for (PlayerMonitor listener : this.listeners) {
            listener.onStop();
        }
        ReplayReporter.onStop();
    }

    // Reports a timeout when the player has not started playing in time.
    private class TimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        TimeoutTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(PlayerController.TAG, "player prepared time out");
            // The timeout goes through the same onPlayerError path as player errors, so it is
            // ignored while the status is IDLE and otherwise counts toward the three retries.
            PlayerController.this.playerListener.onPlayerError(CCBasePlayer.CCPlayerError.TIMEOUT, "player prepared time out");
        }
    }

    /**
     * For an AUDIO connection a play event with code 200 is reported; for any other type monitors
     * get onRtcExit(true). Then playback restarts if the network is up, or a URLINVALID error is
     * posted to the callback if it is not.
     */
    public void exitRtc(BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{connectType}, this, changeQuickRedirect, false, 1573, new Class[]{BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(TAG, "exitRtc");
        if (connectType == BaseRtcClient.RtcConnectType.AUDIO) {
            LiveSessionInfo session = LiveSessionInfo.getInstance();
            // The last duration is the time since joining, computed as now minus the session join
            // time in milliseconds, for example 65000 when the viewer joined 65 seconds ago.
            ReplayReporter.reportPlayEvent(0, this.sessionId, this.sessionToken, this.roomId, this.userTag, 200, this.playUrl, this.retryCount, 0L, "player video start success", session.getAccountId(), session.getRoomId(), session.getLiveId(), session.getViewerId(), session.getViewerName(), System.currentTimeMillis() - session.getJoinTime(), LiveSessionInfo.getInstance().getRecordId());
        } else {
            for (PlayerMonitor listener : this.listeners) {
                listener.onRtcExit(true);
            }
        }
        if (com.bokecc.sdk.mobile.live.util.NetworkUtils.isNetworkAvailable()) {
            restart();
        } else {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PlayerController.this.callback.onError(CCBasePlayer.CCPlayerError.URLINVALID, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                }
            });
        }
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return this.playerStatus;
    }

    /**
     * The values are kept so that addListener can hand them to monitors added later.
     */
    public void setSessionInfo(String sessionId, String sessionToken) {
        if (PatchProxy.proxy(new Object[]{sessionId, sessionToken}, this, changeQuickRedirect, false, 1550, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        for (PlayerMonitor listener : this.listeners) {
            listener.setSessionInfo(sessionId, sessionToken);
        }
    }

    public void setUserTag(String userTag) {
        if (PatchProxy.proxy(new Object[]{userTag}, this, changeQuickRedirect, false, 1551, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userTag = userTag;
        for (PlayerMonitor listener : this.listeners) {
            listener.setUserTag(userTag);
        }
    }

    /**
     * Example: setMute(0) enables audio on every monitor, while setMute(1) or setMute(-1) disables
     * it.
     */
    public void setMute(int mute) {
        if (PatchProxy.proxy(new Object[]{new Integer(mute)}, this, changeQuickRedirect, false, 1552, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mute = mute;
        for (PlayerMonitor listener : this.listeners) {
            if (mute == 0) {
                listener.setAudioEnabled(true);
            } else {
                listener.setAudioEnabled(false);
            }
        }
    }

    public void setStartTime(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 1553, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (PlayerMonitor listener : this.listeners) {
            listener.setStartTime(startTime);
        }
    }

    /**
     * The account id is passed on to monitors but not stored, so monitors added later never
     * receive room info.
     */
    public void setRoomInfo(String accountId, String roomId, String userId) {
        if (PatchProxy.proxy(new Object[]{accountId, roomId, userId}, this, changeQuickRedirect, false, 1554, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.roomId = roomId;
        this.userId = userId;
        for (PlayerMonitor listener : this.listeners) {
            listener.setRoomInfo(accountId, roomId, userId);
        }
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public int getPlaySourceIndex() {
        return this.playSourceIndex;
    }

    /**
     * The new monitor gets the handler and callback; session info, tag and mute are then sent
     * again to every monitor, not just the new one. It receives the player only on the next
     * createPlayer call.
     */
    public void addListener(PlayerMonitor listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1555, new Class[]{PlayerMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listeners.add(listener);
        listener.setHandler(this.handler);
        listener.setCallback(this.callback);
        setSessionInfo(this.sessionId, this.sessionToken);
        setUserTag(this.userTag);
        setMute(this.mute);
    }

    /**
     * The source index is not reset, so a new URL info keeps the index of the previous one. A null
     * info clears the URL and sends an empty type to monitors.
     */
    public void setPlayUrlInfo(LivePlayUrlInfo playUrlInfo2) {
        if (PatchProxy.proxy(new Object[]{playUrlInfo2}, this, changeQuickRedirect, false, 1556, new Class[]{LivePlayUrlInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playUrlInfo = playUrlInfo2;
        // Example: in AUDIO mode, or when there is no default quality, quality stays at its last
        // value (0 after release) and the URL is looked up with that value.
        if (!(playUrlInfo2 == null || this.playMode != DWBasePlayer.PlayMode.VIDEO || playUrlInfo2.getDefaultQuality() == null)) {
            this.quality = playUrlInfo2.getDefaultQuality().getQuality();
        }
        String type = "";
        if (playUrlInfo2 != null) {
            this.playUrl = playUrlInfo2.getPlayUrl(this.playMode, this.quality, this.playSourceIndex);
            type = playUrlInfo2.getType();
        } else {
            this.playUrl = null;
        }
        for (PlayerMonitor listener : this.listeners) {
            listener.onPlayUrlChanged(this.playUrl, type, this.quality);
        }
    }

    public void setCallback(LiveRtmpPlayerCallBack callback2) {
        if (PatchProxy.proxy(new Object[]{callback2}, this, changeQuickRedirect, false, 1563, new Class[]{LiveRtmpPlayerCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback2;
        for (PlayerMonitor listener : this.listeners) {
            listener.setCallback(callback2);
        }
    }

    /**
     * Ignored when no player exists, and the flag is not stored, so it must be set again after
     * createPlayer builds a new player.
     */
    public void setMediaCodecEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1564, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.player != null) {
            this.player.setEnableMediaCodec(enabled);
        }
    }

    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 1565, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "setVolume " + volume);
        if (this.player != null) {
            this.player.setVolume(volume);
        }
    }

    /**
     * A null type is ignored; a valid one is stored so that start and createPlayer apply it to
     * later or new players.
     */
    public void setVideoType(CCBasePlayer.VideoType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1566, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (type != null) {
            this.videoType = type;
            if (this.player != null) {
                this.player.setVideoType(type);
            }
        }
    }

    /**
     * An existing player is reused and reset rather than recreated. If atlas initialisation
     * throws, no player is made and null is returned.
     */
    public CCBasePlayer createPlayer(Context context, boolean atlas) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(atlas ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1567, new Class[]{Context.class, Boolean.TYPE}, CCBasePlayer.class);
        if (result.isSupported) {
            return (CCBasePlayer) result.result;
        }
        ELog.e(TAG, "createPlayer");
        // An existing player is kept whatever the atlas flag says, so switching kind of player
        // needs release first.
        if (this.player != null) {
            this.player.reset();
        } else if (atlas) {
            try {
                this.player = CCAtlasClient.getInstance().initPlayer(this.playerListener);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            this.player = new CCIjkPlayer(context, this.playerListener);
        }
        // Monitors receive the player on every call, including when the existing one is reused.
        for (PlayerMonitor listener : this.listeners) {
            listener.setPlayer(this.player);
        }
        this.player.setVideoType(this.videoType);
        ReplayReporter.onPlayerCreated();
        return this.player;
    }

    /**
     * A pending retry is cancelled first. A null type or AUDIOVIDEO stops playback completely,
     * while any other type keeps the stream running with volume 0 until restart sets it back to
     * 1.0.
     */
    public void enterRtc(BaseRtcClient.RtcConnectType rtcConnectType) {
        if (PatchProxy.proxy(new Object[]{rtcConnectType}, this, changeQuickRedirect, false, 1572, new Class[]{BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(TAG, "enterRtc  " + rtcConnectType);
        cancelRetry();
        if (rtcConnectType == null) {
            stop();
        } else if (rtcConnectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            stop();
        } else {
            setVolume(0.0f);
        }
    }

    /**
     * Only the URL is recomputed, and only when URL info exists; quality and source index are kept
     * and monitors are not notified.
     */
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        if (PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 1574, new Class[]{DWBasePlayer.PlayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playMode = playMode;
        if (this.playUrlInfo != null) {
            this.playUrl = this.playUrlInfo.getPlayUrl(playMode, this.quality, this.playSourceIndex);
        }
    }

    /**
     * Nothing changes unless the info yields a non-empty URL; then mode, quality, index and URL
     * are updated together and monitors are notified. Playback is not restarted, so the caller
     * must restart to use the new URL.
     */
    public boolean switchPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int playSourceIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playMode, new Integer(quality), new Integer(playSourceIndex)}, this, changeQuickRedirect, false, 1575, new Class[]{DWBasePlayer.PlayMode.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.playUrlInfo == null) {
            return false;
        } else {
            String url = this.playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            this.quality = quality;
            this.playMode = playMode;
            this.playSourceIndex = playSourceIndex;
            this.playUrl = url;
            for (PlayerMonitor listener : this.listeners) {
                listener.onPlayUrlChanged(this.playUrl, this.playUrlInfo.getType(), this.quality);
            }
            return true;
        }
    }

    // Switches to the next play source and restarts the video.
    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        RetryTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (PlayerController.this.playUrlInfo != null) {
                // The next source index is looked up from the current mode, quality and index, and
                // the URL is rebuilt from it before monitors hear of the change.
                PlayerController.this.playSourceIndex = PlayerController.this.playUrlInfo.getNextPlayUrl(PlayerController.this.playMode, PlayerController.this.quality, PlayerController.this.playSourceIndex);
                ELog.d(PlayerController.TAG, "retry quality:" + PlayerController.this.quality);
                ELog.d(PlayerController.TAG, "retry currentPlaySourceIndex:" + PlayerController.this.playSourceIndex);
                PlayerController.this.playUrl = PlayerController.this.playUrlInfo.getPlayUrl(PlayerController.this.playMode, PlayerController.this.quality, PlayerController.this.playSourceIndex);
                for (PlayerMonitor listener : PlayerController.this.listeners) {
                    listener.onPlayUrlChanged(PlayerController.this.playUrl, PlayerController.this.playUrlInfo.getType(), PlayerController.this.quality);
                }
                // Restarting through DWLive, not start, lets the live layer rebuild playback; when
                // URL info is null the retry does nothing and playback stays stopped.
                DWLive.getInstance().restartVideo();
            }
        }
    }

    /**
     * Passed to each player at creation, so every status, size and error event from the player
     * enters the controller here. stop and TimeoutTask also call it directly.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1578, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (PlayerController.this.callback != null) {
                PlayerController.this.callback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1576, new Class[]{CCBasePlayer.CCPlayerStatus.class}, Void.TYPE).isSupported) {
                return;
            }
            // The status is stored and the monitors are told on the reporting thread, while the
            // callback runs later on the handler thread.
            PlayerController.this.playerStatus = state;
            for (PlayerMonitor listener : PlayerController.this.listeners) {
                listener.onPlayerStatusChange(state);
            }
            if (PlayerController.this.callback != null) {
                PlayerController.this.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1579, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PlayerController.this.callback.onPlayStateChange(state);
                    }
                });
            }
            // Reaching PLAYING clears the retry budget and the pending timeout, so later errors
            // start counting from zero again.
            if (state == CCBasePlayer.CCPlayerStatus.PLAYING) {
                PlayerController.this.retryCount = 0;
                PlayerController.this.cancelTimeout();
                ReplayReporter.onPlaying();
            }
            if (state == CCBasePlayer.CCPlayerStatus.PREPARED) {
                ReplayReporter.onPrepared();
            }
            if (state == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                ReplayReporter.onBufferingStart();
            }
            if (state == CCBasePlayer.CCPlayerStatus.BUFFERRED) {
                ReplayReporter.onBufferingEnd();
            }
        }

        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError errorType, String cause) {
            if (PatchProxy.proxy(new Object[]{errorType, cause}, this, changeQuickRedirect, false, 1577, new Class[]{CCBasePlayer.CCPlayerError.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Errors that arrive while IDLE are dropped entirely, with no report, no task
            // cancellation and no retry.
            if (PlayerController.this.playerStatus != CCBasePlayer.CCPlayerStatus.IDLE) {
                ELog.d(PlayerController.TAG, "player error(" + errorType + ")");
                ReplayReporter.reportError(errorType, cause);
                PlayerController.this.cancelTimeout();
                PlayerController.this.cancelRetry();
                // Example with retries enabled and the network up: the first three errors raise
                // retryCount to 1, 2 and 3 and each schedules a retry; a fourth error before
                // PLAYING finds 3 and gives up, notifying monitors, stopping, resetting the count
                // and posting PLAY_URL_FAILED to the callback.
                if (!PlayerController.this.hasNetwork()) {
                    // Without network the controller stops and tells the monitors, but neither
                    // calls the callback nor changes retryCount.
                    PlayerController.this.stop();
                    for (PlayerMonitor listener : PlayerController.this.listeners) {
                        listener.onPlayerError(errorType);
                    }
                } else if (!PlayerController.this.retryEnabled || PlayerController.this.retryCount >= 3) {
                    for (PlayerMonitor listener2 : PlayerController.this.listeners) {
                        listener2.onPlayerError(errorType);
                    }
                    // Here monitors hear of the error before stop sends STOP, the reverse of the
                    // no-network branch.
                    PlayerController.this.stop();
                    PlayerController.this.retryCount = 0;
                    if (PlayerController.this.callback != null) {
                        final CCBasePlayer.CCPlayerError error = errorType;
                        PlayerController.this.handler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1580, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PlayerController.this.callback.onError(error, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                            }
                        });
                    }
                } else {
                    PlayerController.this.retryCount++;
                    PlayerController.this.scheduleRetry();
                }
            }
        }
    };
}

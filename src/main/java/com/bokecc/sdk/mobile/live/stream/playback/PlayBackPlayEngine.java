/*
 * Drives replay playback around one CCIjkPlayer: a caller creates the player, supplies a
 * ReplayUrlInfo, and then calls start(false). It also selects mode, quality and source index, and
 * routes the stream through a local DRMServer when the URL info carries a token. Player status
 * reports arrive in playerListener and are copied into status, which every other method reads.
 * Each report arms or clears the prepare, buffer and speed timers, is forwarded to the
 * PlayerCallback list, and is posted to the single PlayBackListener. Prepare or buffer timeouts
 * and player errors all funnel into retry(). retry() restarts on the next source up to three times
 * and then reports a failure.
 */
package com.bokecc.sdk.mobile.live.stream.playback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer.PlayMode;
import com.bokecc.sdk.mobile.live.player.callback.PlayerCallback;
import com.bokecc.sdk.mobile.live.player.callback.PlayerDisplayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerError;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerStatus;
import com.bokecc.stream.ali.CCBasePlayer.VideoType;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回放播放器引擎
 */

public class PlayBackPlayEngine {

    /**
     * Static patch hook passed into every PatchProxy.proxy call below; when a call's result
     * isSupported, the method returns early, using that result in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PlayBackPlayEngine";

    /**
     * Last status the player reported, mirrored by onPlayerStatusChange. Starts as IDLE, so any
     * error arriving before the first status report is ignored.
     */
    private CCBasePlayer.CCPlayerStatus status = CCBasePlayer.CCPlayerStatus.IDLE;
    private ReplayUrlInfo urlInfo;
    private CCIjkPlayer player;
    /**
     * Bound to the Looper of the thread that constructs the engine. Both timeout tasks and all
     * PlayBackListener notifications run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Count of automatic restarts; retry() stops at 3. It returns to zero only in stop(), so
     * retries made before a stop accumulate across start calls.
     */
    private int retryTime;
    private CCBasePlayer.VideoType videoType = VideoType.CENTER;
    /**
     * Position to restore on the next PREPARED report. It is refreshed on each
     * getCurrentPosition() poll, set by setLastPosition(), and cleared only by release().
     */
    private long lastPosition;
    /**
     * java.util.Timer running on its own thread. Its task polls buffer speed and network state
     * every 3 seconds while prepared.
     */
    private Timer speedTimer;
    private TimerTask speedTimerTask;
    /**
     * Consecutive failed network checks seen while PLAYING; any passing check or non-playing tick
     * resets it to zero.
     */
    private int netCheckFailCount;
    private DWBasePlayer.PlayMode playMode = PlayMode.VIDEO;
    /**
     * Index of the line (source) within urlInfo for the current mode and quality; retries advance
     * it through getNextPlayUrl.
     */
    private int playSourceIndex = 0;
    private int quality;
    private String playUrl;
    /**
     * Single outward listener whose calls are posted to handler. listeners, below, holds the
     * callbacks notified synchronously.
     */
    private PlayBackListener listener;
    private PlayerDisplayer displayer;
    private List<PlayerCallback> listeners = new ArrayList<>();

    private boolean isRetry = true;
    /**
     * Delay in ms for both the prepare timeout and the buffer timeout; 20000 by default,
     * changeable through setPrepareTimeout.
     */
    private int prepareTimeoutMs = 20000;
    /**
     * Single reusable Runnable instances, so handler.removeCallbacks can cancel a pending timeout
     * by identity.
     */
    private BufferTimeoutTask bufferTimeoutTask = new BufferTimeoutTask();
    private PrepareTimeoutTask prepareTimeoutTask = new PrepareTimeoutTask();

    private DRMServer drmServer;//本地代理服务

    /**
     * Receives every status, error and size report from the CCIjkPlayer created in createPlayer.
     * pause, stop and release also call it directly, so local state changes follow the same path.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if(PatchProxy.proxy(new Object[]{new Integer(width),new Integer(height)}, this, changeQuickRedirect, false, 1814, new Class[]{int.class,int.class}, Void.TYPE).isSupported){
                return;
            }
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus newStatus) {
            if(PatchProxy.proxy(new Object[]{newStatus}, this, changeQuickRedirect, false, 1812, new Class[]{CCBasePlayer.CCPlayerStatus.class}, Void.TYPE).isSupported){
                return;
            }
            ELog.e(TAG, "onPlayerStatusChange:" + newStatus);
            // Stored before any timer decisions so seekTo, isPaused and the timeout tasks see the
            // new state.
            status = newStatus;

            // On pause, the periodic poll stops and a pending prepare timeout is dropped. A
            // pending buffer timeout is left posted, but it only acts if status is still
            // BUFFERRING when it fires.
            if (newStatus == CCPlayerStatus.PAUSEED) {
                cancelSpeedControlTimer();
                removePrepareTimer();

            } else if (newStatus == CCPlayerStatus.IDLE || newStatus == CCPlayerStatus.STOP) {
                cancelSpeedControlTimer();
                removePrepareTimer();
                removeBufferTimer();

            } else if (newStatus == CCPlayerStatus.PREPARED) {
                if (lastPosition != 0) {
                    seekTo(lastPosition);
                }
                startSpeedControlTimer();

            }else if (newStatus == CCPlayerStatus.BUFFERRING) {
                startBufferTimer();

            }else if (newStatus == CCPlayerStatus.PLAYING) {
                removeBufferTimer();

            }else if (newStatus == CCPlayerStatus.SEEKED) {
            }
            // PlayerCallbacks hear the change synchronously on whatever thread reported it, before
            // the posted PlayBackListener call below.
            Iterator<PlayerCallback> iter = listeners.iterator();
            while (iter.hasNext()) {
                PlayerCallback callback = iter.next();
                callback.onPlayerStatusChange(newStatus);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1815, new Class[]{}, Void.TYPE).isSupported){
                        return;
                    }
                    // listener is read when the Runnable runs, not when it is posted. After
                    // release() nulls it on the handler thread, the IDLE report posted during
                    // release reaches no PlayBackListener.
                    if(listener != null){
                        listener.onPlayStatusChange(newStatus);
                    }
                }
            });
        }

        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError error, String message) {
            if(PatchProxy.proxy(new Object[]{error,message}, this, changeQuickRedirect, false, 1813, new Class[]{CCBasePlayer.CCPlayerError.class, String.class}, Void.TYPE).isSupported){
                return;
            }
            // Errors after release, or before the player has reported any status, are dropped and
            // do not trigger a retry.
            if (status == CCPlayerStatus.IDLE) {
                return;
            }
            ELog.d(TAG, "player error(" + error + ")");
            Iterator<PlayerCallback> iter = listeners.iterator();
            while (iter.hasNext()) {
                PlayerCallback callback = iter.next();
                callback.onPlayerError(error);
            }
            // Every accepted error counts toward the retry limit, whatever its type.
            retry();
        }
    };

    /**
     * Creates and starts the local proxy only once per engine lifetime between release calls. A
     * start failure is only printed, and the instance is still kept.
     */
    private void startDrmServer(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1808, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (drmServer == null) {
            drmServer = new DRMServer();
            try {
                drmServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears any earlier pending prepare timeout so at most one is queued, then schedules
     * PrepareTimeoutTask after prepareTimeoutMs.
     */
    private void startPrepareTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1780, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.i(TAG, "start prepare timer:" + prepareTimeoutMs);
        removePrepareTimer();
        handler.postDelayed(prepareTimeoutTask, prepareTimeoutMs);
    }

    /**
     * Replaces any running timer. The first tick comes after 1000 ms and then every 3000 ms, on
     * the Timer's own thread rather than on handler.
     */
    private void startSpeedControlTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1782, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (speedTimer != null) {
            cancelSpeedControlTimer();
        }
        speedTimer = new Timer("speed-control-timer");
        speedTimerTask = new TimerTask() {

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1816, new Class[]{}, Void.TYPE).isSupported){
                    return;
                }
                reportBufferSpeed();
                checkNetworkWhilePlaying();
            }
        };
        // If the network stays down from the start, ticks fail at 1, 4, 7, 10 and 13 seconds, so
        // the fifth failure, which triggers a pause, comes about 13 seconds after PREPARED.
        speedTimer.schedule(speedTimerTask, 1000, 3000);
    }

    /**
     * Stops the proxy and drops it, so the next start() creates a fresh DRMServer.
     */
    private void stopDrmServer(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1809, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (drmServer != null) {
            drmServer.stop();
            drmServer = null;
        }
    }

    /**
     * Task and timer are both cancelled and nulled, so a later startSpeedControlTimer always
     * builds a new Timer; a cancelled Timer cannot be rescheduled.
     */
    private void cancelSpeedControlTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1783, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (speedTimerTask != null) {
            speedTimerTask.cancel();
            speedTimerTask = null;
        }

        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    /**
     * Returns false and reports a NETWORK_ERROR DWLiveException, under CCPlayerError.URLINVALID,
     * to the PlayBackListener when no network is available.
     */
    private boolean checkNetwork() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG, "checkNetWork again and failed, will callback NETWORK_ERROR(-10)");
            if (listener != null) {
                listener.onPlayError(CCPlayerError.URLINVALID,
                        new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            return false;
        }
        return true;
    }

    /**
     * Cuts only the current proxied stream and keeps the DRM server running, so stop() followed by
     * start() reuses the same port.
     */
    private void disconnectDrmStream() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1810, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (drmServer != null) {
            drmServer.disconnectCurrentStream();
        }
    }

    /**
     * Active means a player exists and has reached a state where position and seeking are
     * meaningful: not ERROR, IDLE, PREPARING or COMPLETED.
     */
    private boolean isPlayerActive() {
        if (player == null)
            return false;
        return status != CCBasePlayer.CCPlayerStatus.ERROR
                && status != CCPlayerStatus.IDLE
                && status != CCBasePlayer.CCPlayerStatus.PREPARING
                && status != CCPlayerStatus.COMPLETED;
    }

    /**
     * Cancels a pending buffer timeout; calling it with none pending has no effect.
     */
    private void removeBufferTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1778, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.i(TAG, "remove buffer timer");
        if (bufferTimeoutTask != null) {
            handler.removeCallbacks(bufferTimeoutTask);
        }
    }

    private void removePrepareTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1781, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.i(TAG, "remove prepare timer");
        handler.removeCallbacks(prepareTimeoutTask);
    }

    /**
     * Allows three restarts: calls with retryTime 0, 1 and 2 increment it and restart, and the
     * fourth call, or any call with isRetry false, reports TIMEOUT to both the callbacks and the
     * PlayBackListener.
     */
    private void retry() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1779, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.e(TAG, "retry  isRetry = " + isRetry + "  retryTime = " + retryTime);
        if (isRetry && retryTime < 3) {
            retryTime++;
            Iterator<PlayerCallback> iter = listeners.iterator();
            while (iter.hasNext()) {
                PlayerCallback callback = iter.next();
                callback.onRetry(retryTime);
            }
            // start(true) moves to the next source before rebuilding the player, so each retry
            // tries a different line when urlInfo has one.
            start(true);
        } else {
            Iterator<PlayerCallback> iter = listeners.iterator();
            while (iter.hasNext()) {
                PlayerCallback callback = iter.next();
                callback.onPlayerError(CCPlayerError.TIMEOUT);
            }
            if (listener != null) {
                listener.onPlayError(CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
            }
        }
    }

    /**
     * Runs on the Timer thread; the Runnable moves the read and the listener call onto the handler
     * thread.
     */
    private void reportBufferSpeed() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1786, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1817, new Class[]{}, Void.TYPE).isSupported){
                    return;
                }
                if (listener != null) {
                    listener.onBufferSpeed(getBufferSpeed());
                }
            }
        });
    }

    /**
     * Called from the speed Timer thread every 3 seconds.
     */
    private void checkNetworkWhilePlaying() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1784, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        /* 仅当播放器处于playing状态,才进行网络检查 */
        if ((status == CCPlayerStatus.PLAYING)
                && !NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            netCheckFailCount++;
            ELog.e(TAG, "run runNetCheck, net check failed when playing by "
                    + netCheckFailCount + " times");
            /* 检测结果不正常,进行容错处理,5次之后,才认定为网络异常 */
            if (netCheckFailCount >= 5) {
                // pause() reports PAUSEED, which cancels this very timer, so polling and the
                // failure count stop until playback is prepared again.
                pause();
                checkNetwork();
            }
        } else {
            // 网络可达或者播放器状态非playing
            netCheckFailCount = 0;
        }
    }

    /**
     * Restarts the buffer timeout with the same prepareTimeoutMs delay used for preparing.
     */
    private void startBufferTimer() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1777, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.i(TAG, "start buffer timer");
        removeBufferTimer();
        handler.postDelayed(bufferTimeoutTask, prepareTimeoutMs);
    }

    /**
     * 暂停
     */
    public void pause() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1791, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.i(TAG, "player pause");
        try {
            if (player != null) {
                // The PAUSEED report is sent directly rather than waiting for the player, so
                // timers are cleared at once.
                player.pause();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.PAUSEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放
     */
    public void release() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1793, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.e(TAG, "player release");
        // Reset first so a new session does not seek to the old position.
        lastPosition = 0;
        try {
            stopDrmServer();
            if (player != null) {
                player.release();
                // The IDLE report clears all three timers and makes later player errors ignored.
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.IDLE);
            }
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1792, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        ELog.e(TAG, "player stop");
        try {
            // Disconnects the proxied stream before stopping the player so the proxy stops feeding
            // a player about to be stopped.
            disconnectDrmStream();
            if (player != null) {
                // A manual stop gives the next session a fresh set of three retries.
                retryTime = 0;
                player.stop();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or restarts playback. With retry true, it arms the buffer timeout and advances to the
     * next source. In every case it arms the prepare timeout and ensures the DRM server runs.
     * Unless the player is paused and this is not a retry, it resets the player and prepares
     * playUrl. It ends with player.start(). It does nothing without a player and urlInfo.
     */
    public void start(boolean retry) {
        if(PatchProxy.proxy(new Object[]{new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1790, new Class[]{boolean.class}, Void.TYPE).isSupported){
            return;
        }
        ELog.e(TAG, "start " + retry + " play " + (player == null) + "  urlinfo " + (urlInfo == null));

        if (player == null) return;
        if (urlInfo == null) return;
        if (retry) {
            startBufferTimer();
            // getNextPlayUrl picks the index after the current one for this mode and quality. If
            // changeSource then finds no URL there, it returns false and the old playUrl is kept
            // while playSourceIndex stays at the new value.
            playSourceIndex = urlInfo.getNextPlayUrl(getPlayMode(),
                    getQuality(), getSourceIndex());//下一条线路
            changeSource(playMode, playSourceIndex, quality);
        }

        // Armed before prepare so a player stuck in PREPARING is stopped and retried after
        // prepareTimeoutMs.
        startPrepareTimer();
        startDrmServer();
        ELog.e(TAG, "start " + retry + " onResume() " + isPaused());
        // A paused player on a non-retry call skips reset and prepare, and the final start()
        // resumes it from its current position.
        if (retry || !isPaused()) {
            player.reset();

            ELog.e(TAG,"start mUrl = " + playUrl);
            // Returning here leaves the timeouts already posted; they act only if status is
            // PREPARING or BUFFERRING when they fire.
            if (TextUtils.isEmpty(playUrl)) return;
            player.setVideoType(videoType);

            try {
                // Routes through the local DRM proxy when the URL info has a token, otherwise
                // plays the raw URL. An IOException is only logged, and prepare still runs.
                player.setPlayerURL(buildDrmUrl(playUrl,urlInfo.getPcmToken()));
            } catch (IOException e) {
                e.printStackTrace();
                ELog.e(TAG,"start IOException = "+ e.getMessage());
            }
            player.prepare();
        }
        player.start();
    }
    
    /**
     * 获取源索引
     *
     * @return the source index
     */
    public int getSourceIndex() {
        return playSourceIndex;
    }
    
    /**
     * 获取播放的当前位置
     *
     * @return the current position
     */
    public long getCurrentPosition() {
        // Returns 0 while inactive. Otherwise each poll also stores the position in lastPosition,
        // which a later PREPARED report seeks back to.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], Long.TYPE);
        if (result.isSupported){
            return (Long) result.result;
        }
        if (!isPlayerActive()) return 0;
        if (player != null) {
            lastPosition = player.getCurrentPosition();
            return lastPosition;
        }
        return 0;
    }
    
    /**
     * 获取直播文件总时长
     *
     * @return the duration
     */
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1806, new Class[0], Long.TYPE);
        if(result.isSupported){
            return (Long) result.result;
        }
        if (player != null)
            return player.getDuration();
        return 0;
    }
    
    /**
     * 获取当前播放模式
     *
     * @return the play mode
     */
    public PlayMode getPlayMode() {
        return playMode;
    }

    public CCBasePlayer.CCPlayerStatus getStatus() {
        return status;
    }
    
    /**
     * 当前视频清晰度ID
     *
     * @return the quality
     */
    public int getQuality() {
        return quality;
    }
    
    /**
     * 获取播放速度
     *
     * @return the rate
     */
    public float getRate() {
        // Passes 1.0f to the player call and reports 1.0f when no player exists.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1807, new Class[0], Float.TYPE);
        if(result.isSupported){
            return (Float) result.result;
        }
        if (player == null) {
            return 1.0f;

        } else {
            return player.getRate(1.0f);
        }
    }
    
    /**
     * 获取当前缓冲数据量
     *
     * @return the buffer speed
     */
    public long getBufferSpeed() {
        // Read on the handler thread every 3 seconds by reportBufferSpeed; the player's value is
        // truncated to long.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1805, new Class[0], Long.TYPE);
        if(result.isSupported){
            return (Long) result.result;
        }
        if (player == null) {
            return 0;
        } else {
            return (long) player.getBufferSpeed();
        }
    }
    
    /**
     * 当前视频高度
     *
     * @return the video height
     * @see 已加载文件的高度
     */
    public int getVideoHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }
        return player != null ? player.getVideoHeight() : 0;
    }
    
    /**
     * 当前视频宽度
     *
     * @return the video width
     * @see 已加载文件的宽度
     */
    public int getVideoWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1803, new Class[0], Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }
        return player != null ? player.getVideoWidth() : 0;
    }
    
    /**
     * 是否正在播放
     *
     * @return true, 是 false, 否
     */
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (player == null) return false;
        return player.isPlaying();
    }
    
    /**
     * 是否已经暂停
     *
     * @return true 是，false 否
     */
    public boolean isPaused() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (player == null) return false;
        // Paused means active but not playing. A player still preparing, already completed or
        // stopped is never reported as paused, so start() prepares a stopped one again.
        return !player.isPlaying() && isPlayerActive() && status != CCPlayerStatus.STOP;
    }
    
    /**
     * 重置显示器
     */
    public void resetDisplayer() {
        // Swaps in a new PlayerDisplayer. The old one is removed from listeners so it stops
        // receiving callbacks, and the new one gets the current player and handler. If created
        // first, it gets its player later when createPlayer walks listeners.
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1775, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (displayer != null) {
            listeners.remove(displayer);

        }
        displayer = new PlayerDisplayer();
        displayer.setHandler(handler);
        if (player != null)
            displayer.setPlayer(player);
        listeners.add(displayer);
        displayer.setEnabled(true);
    }
    /**
     * 创建播放器 初始化
     *
     * @param context the context
     * @return the player
     */
    public CCBasePlayer createPlayer(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1787, new Class[]{Context.class}, CCBasePlayer.class);
        if(result.isSupported){
            return (CCBasePlayer) result.result;
        }
        ELog.e(TAG, "createPlayer");
        // A previous player is stopped and released directly, without reports through
        // playerListener, so status keeps its last value until the new player reports.
        if (player != null) {
            player.stop();
            player.release();
        }
        // The new player reports into playerListener, which updates status and drives the timers
        // and retries.
        player = new CCIjkPlayer(context, false, playerListener);
        player.setVideoType(videoType);
        // Hands the new player to every registered callback, including a displayer from
        // resetDisplayer.
        Iterator<PlayerCallback> iter = listeners.iterator();
        while (iter.hasNext()) {
            PlayerCallback callback = iter.next();
            callback.setPlayer(player);
        }
        return player;
    }
    /**
     * 设置 URL 信息
     *
     * @param replayUrlInfo the urlInfo
     */
    public void setUrlInfo(ReplayUrlInfo replayUrlInfo){
        if(PatchProxy.proxy(new Object[]{replayUrlInfo}, this, changeQuickRedirect, false, 1788, new Class[]{ReplayUrlInfo.class}, Void.TYPE).isSupported){
            return;
        }
        // A null value clears urlInfo and leaves quality and playUrl unchanged, after which
        // start() does nothing.
        urlInfo = replayUrlInfo;
        if (urlInfo == null) return;
        // Only video mode adopts the default quality; in audio mode the previous quality value is
        // used to look up the URL.
        if (playMode == PlayMode.VIDEO) {
            ReplayQualityinfo replayDefaultQuality = urlInfo.getDefaultQuality();
            if (replayDefaultQuality != null) {
                quality = replayDefaultQuality.getQuality();
            }
        }
        // Listeners learn the new URL at once; nothing here restarts the player, so playback
        // changes only on the next start().
        playUrl = urlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        Iterator<PlayerCallback> iter = listeners.iterator();
        while (iter.hasNext()) {
            PlayerCallback callback = iter.next();
            callback.onPlayUrlChanged(playUrl, "", quality);
        }
    }

    /**
     *  设置上次回放的位置
     */
    public void setLastPosition(long position){
        if(PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 1795, new Class[]{long.class}, Void.TYPE).isSupported){
            return;
        }
        ELog.e(TAG, "setLastPosition " + position);
        // Consumed on the next PREPARED report, and only if the value is nonzero.
        lastPosition = position;
    }
    /**
     * 设置音量
     *
     * @param volume the volume
     */
    public void setVolume(float volume){
        if(PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 1797, new Class[]{float.class}, Void.TYPE).isSupported){
            return;
        }
        if (player != null)
            player.setVolume(volume);
    }
    /**
     * Gets player client.
     *
     * @return the player
     */
    public CCIjkPlayer getPlayer(){
        return player;
    }

    /**
     * 设置播放模式  视频/音频
     *
     * @param playMode the playMode
     */
    public void setPlayMode(PlayMode playMode){
        if(PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 1789, new Class[]{PlayMode.class}, Void.TYPE).isSupported){
            return;
        }
        // Updates the mode even if changeSource below finds no URL for it and leaves the other
        // fields unchanged.
        this.playMode = playMode;
        changeSource(playMode, playSourceIndex, quality);
    }
    /**
     * 定位
     *
     * @param progress the progress
     */
    public void seekTo(long progress){
        if(PatchProxy.proxy(new Object[]{new Long(progress)}, this, changeQuickRedirect, false, 1794, new Class[]{long.class}, Void.TYPE).isSupported){
            return;
        }
        // Ignored before preparation, after an error or completion, or without a player; seeking
        // is allowed while prepared, playing, paused, buffering or stopped.
        if(player == null || status == CCPlayerStatus.PREPARING
                || status == CCPlayerStatus.ERROR
                || status == CCPlayerStatus.IDLE
                || status == CCPlayerStatus.COMPLETED){
            ELog.e(TAG, "seek failed, player is preparing");
            return;
        }

        if (player != null) {
            try {
                ELog.e(TAG, "player seekto  " + progress );
                player.seekTo( progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 设置 是否尝试重连
     * @param isRetry true or false
     */
    public void setRetry(boolean isRetry){
        // When false, the first error or timeout goes straight to the TIMEOUT report in retry().
        this.isRetry = isRetry;
    }
    /**
     * 设置播放超时时间, 单位 ms
     * @param prepareTimeoutMs 超时时间
     */
    public void setPrepareTimeout(int prepareTimeoutMs){
        // Applies to timers armed after the call; a pending timeout keeps its original delay.
        this.prepareTimeoutMs = prepareTimeoutMs;
    }

    /**
     * 设置播放速度
     *
     * @param rate the rate
     */
    public void setRate(float rate){
        if(PatchProxy.proxy(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, 1796, new Class[]{float.class}, Void.TYPE).isSupported){
            return;
        }
        if (player == null) {
            return;
        }
        player.setRate(rate);
    }
    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(PlayBackListener listener){
        // Replaces the single outward listener; release() sets it back to null.
        this.listener = listener;
    }
    /**
     * 切换源
     *  @param playMode        播放模式
     * @param playSourceIndex 源索引
     * @param quality         当前质量清晰度
     */
    public boolean changeSource(PlayMode playMode, int playSourceIndex, int quality) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playMode,playSourceIndex, new Integer(quality)}, this, changeQuickRedirect, false, 1798, new Class[]{PlayMode.class,int.class, int.class}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if(urlInfo == null) {
            return false;
        }
        String url = urlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ELog.d(TAG,"[onChangePlaySource]  [playMode=" + playMode + ", playSourceIndex=" + playSourceIndex
                + ", qualityIndex=" + quality + "]");
        this.quality = quality;
        this.playMode = playMode;
        this.playSourceIndex = playSourceIndex;
        this.playUrl = url;
        Iterator<PlayerCallback> iter = listeners.iterator();
        while (iter.hasNext()) {
            PlayerCallback callback = iter.next();
            callback.onPlayUrlChanged(playUrl, "", this.quality);
        }
        return true;
    }
    /**
     * 加载数据回调
     *
     * @param type the type
     * @param code the code
     * @param size the size
     * @param seqs the seqs
     * @param time the time
     */
    public void notifyInfo(String type, String code, String size, String seqs, String time){
        if(PatchProxy.proxy(new Object[]{type, code, size, seqs, time}, this, changeQuickRedirect, false, 1799, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // Passes the loading details through unchanged to every registered callback.
        Iterator<PlayerCallback> iter = listeners.iterator();
        while (iter.hasNext()) {
            PlayerCallback callback = iter.next();
            callback.onInfo(type, code, size, seqs, time);
        }
    }

    /**
     * 设置视频的显示填充方式
     * @param videoType 填充方式
     * @see com.bokecc.stream.ali.CCBasePlayer.VideoType
     */
    public void setVideoType(CCBasePlayer.VideoType videoType){
        if(PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1800, new Class[]{VideoType.class}, Void.TYPE).isSupported){
            return;
        }
        // Stored, so start() and a new player apply the caller's choice too.
        this.videoType = videoType;
        if(player !=null) player.setVideoType(videoType);
    }

    /**
     * Posted by startBufferTimer. If the player is still BUFFERRING after prepareTimeoutMs, it
     * stops the player and enters retry(), which counts toward the three-restart limit.
     */
    private class BufferTimeoutTask implements Runnable {

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1818, new Class[]{}, Void.TYPE).isSupported){
                return;
            }
            if (status == CCPlayerStatus.BUFFERRING) {
                ELog.d(TAG, "buffer timeout");
                if (player != null)
                    player.stop();
                retry();
            }
        }
    }

    /**
     * Posted by startPrepareTimer. The status check means a player that already left PREPARING is
     * not stopped, even though the timeout is still logged.
     */
    private class PrepareTimeoutTask implements Runnable {

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1819, new Class[]{}, Void.TYPE).isSupported){
                return;
            }
            ELog.e(TAG, "prepare timeout");
            if (status == CCPlayerStatus.PREPARING) {
                if(player != null)
                    player.stop();
                retry();
            }
        }
    }

    //-------------------- DRM --------------------

    /**
     * 创建drm stream
     * @param rawUrl 真实视频streamUrl
     * @param pcmToken pcm secret
     * @return 本地代理地址, 无token时返回原地址
     */
    private String buildDrmUrl(String rawUrl,String pcmToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawUrl, pcmToken}, this, changeQuickRedirect, false, 1811, new Class[]{String.class, String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        ELog.e(TAG, "drmReset  " + TextUtils.isEmpty(pcmToken));
        if (TextUtils.isEmpty(pcmToken)) return rawUrl;
        String encode = URLEncoder.encode(rawUrl);
        String drmUrl = "http://127.0.0.1:" + drmServer.getPort()
                + "/?url=" + encode;
        // The token is stored in a static field of DESUtil and so is shared by every engine in the
        // process; the server is reset afterwards so the new stream uses it.
        DESUtil.token = pcmToken;
        drmServer.reset();
        return drmUrl;
    }

}

/*
 * Abstract base for a live stream library. Subclasses supply playback control, line and quality
 * switching, play URL and line info requests, RTC connect and stream listener wiring, while this
 * class stores an Android Context and provides two shared helpers. bindSocketListener registers an
 * event listener on a LiveRoomController, and convertQuality copies stream quality metrics into an
 * HDStreamQuality. Both helpers first call PatchProxy.proxy with the static changeQuickRedirect
 * field, and when that reports the call as supported they return its outcome instead of running
 * their own body.
 */
package com.bokecc.sdk.mobile.live.stream;

import android.content.Context;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.core.net.model.RoomInfo;
import com.bokecc.sdk.mobile.live.room.LiveRoomController;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.ArrayList;

public abstract class BaseStreamLib {

    /**
     * Static and shared by every instance; it is passed to each PatchProxy.proxy call in this
     * class, so its value decides for all instances at once whether a helper's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "BaseStreamLib";

    /**
     * Set only through setContext, so it stays null until that is called; subclasses that read it
     * before then see null.
     */
    protected Context context;

    public abstract void startPlay();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public abstract void setRtmpCallBack(LiveRtmpPlayerCallBack liveRtmpPlayerCallBack);

    public abstract void reconnect();

    public abstract void clearCache();

    public abstract void refresh();

    public abstract void setVolume(float volume);

    public abstract void setPlayMode(DWBasePlayer.PlayMode playMode);

    public abstract void setStreamName(String stream);

    public abstract void startRtc(BaseRtcClient.RtcConnectType connType);

    public abstract void stopRtc(BaseRtcClient.RtcConnectType connType);

    public abstract void changePlayMode(DWLive.LivePlayMode livePlayMode, LiveChangeSourceListener changeSourceListener);

    public abstract void switchLine(int targetPosition, LiveChangeSourceListener changeSourceListener);

    public abstract void changeLine(int lineId, LiveChangeSourceListener changeSourceListener);

    public abstract void requestPlayUrl(String streamName, BaseCallback callback);

    public abstract void pullRemoteStream(String streamId, PullRemoteStreamCallBack callback);

    /**
     * Default does nothing, so calling it on a subclass that does not override it has no effect
     * and raises no error.
     */
    public void setPlayFlag(int playFlag, boolean isSet) {
    }

    public abstract void setStreamListener(StreamEventListener streamEventListener);

    public abstract void setSpeakerOn(boolean speaker);

    public abstract void setVideoType(CCBasePlayer.VideoType videoType);

    public abstract void fetchLineInfo(int viewerId, BaseCallback callback);

    public abstract void fetchPlayUrl(String userId, String viewerToken, String lineId,
                                      LivePlayUrlCallBack livePlayUrlCallBack);

    public abstract void joinLive(String appId, Viewer viewer, String roomId, String liveId, int viewerId, BaseCallback<Object> callback);

    public abstract void loadPlayInfo(BaseCallback callback);

    public abstract void setPublishState(boolean record, int width, boolean isShowLog);

    public abstract void setQualityList(ArrayList<RoomInfo.StreamInfo.QualityItem> streams);

    public abstract void setSocket(LiveRoomController LiveRoomController);

    public abstract void setAudioEnabled(boolean enabled);

    public abstract void setMute(boolean mute);

    public abstract void setVideoEnabled(boolean enable, int width, boolean isShowLog);

    public abstract void switchStream(boolean isOpenRtmp, int targetPosition, int previousPosition,
                                      LiveChangeSourceListener changeSourceListener);

    /**
     * Overwrites any earlier context with no null check, so passing null clears it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public abstract boolean isPlaying();

    public void bindSocketListener(LiveRoomController LiveRoomController, String event,
                                   Emitter.Listener listener) {
        // When the proxy reports the call as supported, the method returns at once and the
        // listener is not registered here.
        boolean isSupport = PatchProxy.proxy(new Object[]{LiveRoomController, event, listener}, this, changeQuickRedirect, false, 1545, new Class[]{LiveRoomController.class, String.class, Emitter.Listener.class}, Void.TYPE).isSupported;
        if (isSupport) {
            return;
        }
        // With a null controller the listener is dropped after a debug log, so the event is never
        // bound; the controller must exist before binding.
        if (LiveRoomController != null) {
            LiveRoomController.on(event, listener);
        } else {
            ELog.d(LOG_TAG, "on pusher mSocket is null");
        }
    }

    public HDStreamQuality convertQuality(CCStreamQuality streamQuality) {
        // A supported proxy result is cast and returned as is; otherwise the conversion below
        // runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{streamQuality}, this, changeQuickRedirect, false, 1546, new Class[]{CCStreamQuality.class}, HDStreamQuality.class);
        if (proxy.isSupported) {

            return (HDStreamQuality) proxy.result;
        }
        // Builds a new object on every call and copies the seven metrics one by one; streamQuality
        // must be non-null, since the first getter call would throw a NullPointerException.
        HDStreamQuality newQuality = new HDStreamQuality();
        newQuality.setRtt(streamQuality.getRtt());
        newQuality.setPktLostRate(streamQuality.getPktLostRate());
        newQuality.setDownLostRate(streamQuality.getDownLostRate());
        newQuality.setRxQuality(streamQuality.getRxQuality());
        newQuality.setTxQuality(streamQuality.getTxQuality());
        newQuality.setAkbps(streamQuality.getAkbps());
        newQuality.setVkbps(streamQuality.getVkbps());
        return newQuality;
    }
}

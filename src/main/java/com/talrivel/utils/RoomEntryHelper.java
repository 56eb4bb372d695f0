/*
 * Logs a viewer into either a live room or a replay room through the live SDK singletons and
 * reports the outcome to a single listener. Each call replaces the stored listener, so if a second
 * call starts before the first finishes, the first call's result goes to the new listener. SDK
 * callbacks are posted to a main-looper Handler, so onSuccess and onFailure run on the main
 * thread. Only the live path reports onWaiting before starting login.
 */
package com.talrivel.utils;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class RoomEntryHelper {
    
    private OnRoomEntryListener onRoomEntryListener;
    /**
     * Listener calls are posted through this handler so they run on the main thread, whatever
     * thread the SDK calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 直播进入直播间
     */
    public void enterLiveRoom(String viewerName, String viewerToken, String roomId, String userId,
                              OnRoomEntryListener onRoomEntryListener) {
        this.onRoomEntryListener = onRoomEntryListener;

        // onWaiting fires synchronously on the caller's thread, before the login request is sent.
        waiting();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(userId);
        loginInfo.setViewerName(viewerName);
        loginInfo.setViewerToken(viewerToken);
        DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Live success passes an empty string as data; the template, viewer, room and
                // publish objects are not forwarded.
                handler.post(() -> success(""));
            }

            @Override
            public void onException(final DWLiveException e) {
                handler.post(() -> failure(e.getMessage()));
            }
        });
    }
    
    /**
     * 进入回放间
     */
    public void enterReplayRoom(String viewerName, String viewerToken, String roomId, String recordId, String userId,
                                OnRoomEntryListener onRoomEntryListener) {
        // Unlike the live path, no waiting() call is made here, so the listener gets no onWaiting
        // for replays.
        this.onRoomEntryListener = onRoomEntryListener;

        final ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
        replayLoginInfo.setUserId(userId);
        replayLoginInfo.setRoomId(roomId);
        replayLoginInfo.setRecordId(recordId);
        replayLoginInfo.setViewerName(viewerName);
        replayLoginInfo.setViewerToken(viewerToken);

        DWLiveReplay.getInstance().startLogin(replayLoginInfo, new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                // Replay success hands the recordId back as the data string.
                handler.post(() -> success(recordId));
            }

            @Override
            public void onException(final DWLiveException e) {
                // The message comes from Throwable.getMessage, which can be null.
                handler.post(() -> failure(e.getMessage()));
            }
        });
    }

    /**
     * All three helpers do nothing when no listener was given.
     */
    private void waiting() {
        if (onRoomEntryListener != null) onRoomEntryListener.onWaiting();
    }

    private void success(String data) {
        if (onRoomEntryListener != null) onRoomEntryListener.onSuccess(data);
    }

    private void failure(String message) {
        if (onRoomEntryListener != null) onRoomEntryListener.onFailure(message);
    }
    
    public interface OnRoomEntryListener {

        void onWaiting();

        void onSuccess(String data);

        void onFailure(String message);
    }
}

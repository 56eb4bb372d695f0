/*
 * Implements the like feature on top of the shared interact connection. init stores the user, room
 * and token and loads the like configuration over HTTP. Only after a non-null config arrives does
 * it register for the LikeCountSyncEvent channel, with itself as listener and model callback, and
 * then report success. Incoming event content becomes Like objects for the listener, and
 * connection changes are forwarded to it. sendLike posts likes no more often than every 2000 ms,
 * and release cancels pending requests and drops the event registration.
 */
package com.bokecc.like.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.like.LikeListener;
import com.bokecc.like.LikeManager;
import com.bokecc.like.SendLikeCallBack;
import com.bokecc.like.pojo.Like;
import com.bokecc.like.pojo.LikeConfig;
import com.bokecc.like.request.LikeConfigRequest;
import com.bokecc.like.request.SendLikeRequest;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import org.json.JSONException;

public class LikeManagerImpl extends InteractListener implements LikeManager, ModelCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by a successful config load, and passed to onInitSuccess.
     */
    private LikeConfig config;
    /**
     * Request created by loadConfig and kept so release can cancel it; null until init runs.
     */
    private LikeConfigRequest configRequest;
    /**
     * Token passed to both requests and to the event registration.
     */
    private String interactToken;
    private LikeListener likeCallBack;
    /**
     * Event name used with InteractManagerImpl for both registration and release.
     */
    private final String likeCountEvent = "LikeCountSyncEvent";
    /**
     * Wall-clock time in ms of the last send attempt; 0 means none yet, which lets the first like
     * through.
     */
    private long lastLikeTime;
    private final String logTag = "LikeManager";
    /**
     * Throttle gap, in milliseconds, that sendLike enforces.
     */
    private final int minLikeIntervalMs = 2000;
    private String roomId;
    private SendLikeRequest sendLikeRequest;
    private String userId;

    /**
     * Must run before sendLike or release so that the token and listener are set. loadConfig then
     * starts the config request at once, and the outcome arrives later through notifyInitSuccess
     * or notifyInitFailure.
     */
    public void init(LikeListener listener, String userId, String roomId, String interactToken) {
        if (PatchProxy.proxy(new Object[]{listener, userId, roomId, interactToken}, this, changeQuickRedirect, false, 9, new Class[]{LikeListener.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.likeCallBack = listener;
        LogUtils.i(this.logTag, "init userId = " + userId + "  roomId = " + roomId);
        loadConfig();
    }

    public void sendLike(int likeId, SendLikeCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(likeId), callBack}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, SendLikeCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(this.logTag, " sendLike = " + likeId);
        // Throttle example: with lastLikeTime at 10000 and now at 11500, the gap of 1500 is under
        // 2000, so the like is refused through onFailure and no request is made; at 12000 or later
        // it is sent.
        if (this.lastLikeTime == 0 || System.currentTimeMillis() - this.lastLikeTime >= ((long) 2000)) {
            doSendLike(likeId, callBack);
        } else if (callBack != null) {
            callBack.onFailure(likeId);
        }
    }

    public void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(this.logTag, " reConnect  ");
        // Delegates to the shared InteractManagerImpl; this class keeps no connection state of its
        // own.
        InteractManagerImpl.getInstance().reConnect();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(this.logTag, "release ");
        // Either request may be null if init never ran or no like was sent.
        if (this.configRequest != null) {
            this.configRequest.cancleRequest();
        }
        if (this.sendLikeRequest != null) {
            this.sendLikeRequest.cancleRequest();
        }
        // Undoes the registration made in loadConfig's success path.
        InteractManagerImpl.getInstance().release("LikeCountSyncEvent");
    }

    private void doSendLike(final int likeId, final SendLikeCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(likeId), callBack}, this, changeQuickRedirect, false, 13, new Class[]{Integer.TYPE, SendLikeCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timestamp is taken before the request is made, so even a like that later fails
        // starts the 2000 ms cooldown.
        this.lastLikeTime = System.currentTimeMillis();
        // The SendLikeRequest constructor issues the POST itself. The field keeps only the newest
        // request, and that is the one release cancels.
        this.sendLikeRequest = new SendLikeRequest(this.interactToken, likeId, new InteractRequestCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Object json) {
                if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            public void onFailure(String errorCode, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 21, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onFailure(likeId);
                }
            }
        });
    }

    private void loadConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InteractRequestCallback<LikeConfig> callback = new InteractRequestCallback<LikeConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(LikeConfig config) {
                if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 22, new Class[]{LikeConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A success callback without a config counts as an init failure, and no event
                // registration happens.
                if (config == null) {
                    LikeManagerImpl.this.notifyInitFailure();
                    return;
                }
                LikeManagerImpl.this.config = config;
                // Registers for the like-count channel only once the config is known; this object
                // receives connection events and results in its two listener roles.
                InteractManagerImpl.getInstance().registEvent("LikeCountSyncEvent", LikeManagerImpl.this.interactToken, LikeManagerImpl.this.userId, LikeManagerImpl.this.roomId, (InteractListener) LikeManagerImpl.this, (ModelCallBack) LikeManagerImpl.this);
                // The config is stored above, so the listener receives a non-null value.
                LikeManagerImpl.this.notifyInitSuccess();
            }

            public void onFailure(String errorCode, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 23, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                LikeManagerImpl.this.notifyInitFailure();
            }
        };
        // Creating the request sends the GET immediately; the field exists so release can cancel
        // it.
        this.configRequest = new LikeConfigRequest(this.interactToken, callback);
    }

    private void notifyInitFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.likeCallBack != null) {
            this.likeCallBack.onInitFailure();
        }
    }

    private void notifyInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.likeCallBack != null) {
            this.likeCallBack.onInitSuccess(this.config);
        }
    }

    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Connection callbacks are forwarded only when a listener was given to init.
        if (this.likeCallBack != null) {
            this.likeCallBack.onConnect();
        }
    }

    public void onConnectFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.likeCallBack != null) {
            this.likeCallBack.onConnectFailure();
        }
    }

    public void onResult(String eventName, String content) {
        if (PatchProxy.proxy(new Object[]{eventName, content}, this, changeQuickRedirect, false, 19, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result is parsed as a Like whatever the event name. Content that fails JSON
        // parsing is printed and dropped, so the listener hears nothing.
        if (this.likeCallBack != null) {
            try {
                this.likeCallBack.onLike(new Like(content));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

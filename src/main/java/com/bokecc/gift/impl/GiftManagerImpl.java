/*
 * Loads the full gift list, listens for incoming gifts, and sends gifts or fetches gift history
 * through short-lived request objects. init stores the identity and token, then getConfig fetches
 * one page at a time, appending each page to gifts and asking for the next until the reported
 * total is reached. Only then does it register for the receive-gift event with the shared
 * InteractManagerImpl and hand the list to the listener. Pushed events arrive in onResult and are
 * forwarded as Gift objects. sendGift is throttled by a two-second window. release cancels the
 * latest requests and empties the cached list.
 */
package com.bokecc.gift.impl;

import com.bokecc.gift.GiftListener;
import com.bokecc.gift.GiftManager;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.SendGiftCallBack;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftConfig;
import com.bokecc.gift.pojo.GiftInfo;
import com.bokecc.gift.request.GiftHistoryRequest;
import com.bokecc.gift.request.GiftListRequest;
import com.bokecc.gift.request.SendGiftRequest;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftManagerImpl extends InteractListener implements GiftManager, ModelCallBack {

    private String userId;
    private String roomId;
    private String interactToken;
    private GiftListener listener;

    private GiftListRequest listRequest;
    private SendGiftRequest sendRequest;
    private GiftHistoryRequest historyRequest;

    private int giftSwitch;//开启 0和1
    public final String TAG = "GiftManagerImpl";

    /**
     * Holds every page received by getConfig, in arrival order, and is handed to onInitSuccess as
     * this same list object.
     */
    private List<GiftInfo> gifts = new ArrayList<>();

    /**
     * Total reported by the latest page's pagination; paging stops once gifts holds at least this
     * many.
     */
    private int totalCount;
    /**
     * Page to request next; starts at 1 and goes up by one before each follow-up request.
     */
    private int pageNo = 1;
    /**
     * With 20 per page and a total of 45, three requests run: gifts grows to 20, 40, then 45,
     * which reaches the total.
     */
    private final int pageSize = 20;
    //上次发送礼物的时间
    private long lastSendTime;
    //收到礼物事件
    private final String eventName = "ReceiveGiftEvent";
    //发送礼物的最小间隔,少于这个时间不让发送(2秒之内)
    private final int sendIntervalMillis = 2 * 1000;


    public void getConfig() {
        InteractRequestCallback callback = new InteractRequestCallback<GiftConfig>() {
            @Override
            public void onSuccess(GiftConfig giftConfig) {
                LogUtils.e(TAG, "getConfig onSuccess");

                // A null config ends initialisation with a failure, and the event is not
                // registered.
                if (giftConfig == null) {
                    //请求报错
                    notifyInitFailure();
                    return;
                }
                // The next page is requested only from inside this callback, so page requests
                // never overlap and pages append in order.
                gifts.addAll(giftConfig.data);
                totalCount = giftConfig.pagination.total;
                // Each round asks for the next page until the reported total is reached.
                if (gifts.size() < totalCount) {
                    //可能还有数据没有请求
                    pageNo++;
                    // pageNo was raised first, so the new GiftListRequest built here asks for the
                    // following page.
                    getConfig();
                } else {
                    // Registration waits until the whole list is loaded; this object is passed as
                    // both listener and model callback, so received gifts reach onResult.
                    InteractManagerImpl.getInstance().registEvent(eventName, interactToken, userId, roomId, GiftManagerImpl.this, GiftManagerImpl.this);
                    notifyInitSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                LogUtils.e(TAG, "getConfig onSuccess");
                notifyInitFailure();
            }
        };
        // The request starts from its constructor; keeping it in listRequest lets release cancel
        // the page in flight.
        listRequest = new GiftListRequest(interactToken, pageNo, pageSize, giftSwitch, callback);

    }

    /**
     * The history list is passed through unchanged; error code and message are dropped because
     * HistoryCallBack.onFailure takes no arguments.
     */
    @Override
    public void getGiftHistory(HistoryCallBack historyCallback) {
        LogUtils.i(TAG, "getGiftHistory ");
        historyRequest = new GiftHistoryRequest(interactToken, new InteractRequestCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> history) {
                if (historyCallback != null) {
                    historyCallback.onSuccess(history);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (historyCallback != null) {
                    historyCallback.onFailure();
                }
            }
        });
    }

    /**
     * 初始化
     *
     * @param listener       礼物回调
     * @param userId         用户 id
     * @param roomId         房间 id
     * @param interactToken  互动 token
     * @param giftSwitch     礼物开关
     */
    @Override
    public void init(GiftListener listener, String userId, String roomId, String interactToken, int giftSwitch) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.listener = listener;
        this.giftSwitch = giftSwitch;

        LogUtils.i(TAG, "init userId = " + userId + "  roomId = " + roomId + "  giftSwitch = " + giftSwitch);
        // All fields are set first because the list request and the later event registration read
        // them.
        getConfig();
    }

    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (listener != null) {
            listener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (listener != null) {
            listener.onConnectFailure();
        }
    }

    /**
     * The payload's data field is read as text and parsed again as a JSON object to build the
     * Gift; a malformed payload is only logged, so the listener hears nothing.
     */
    @Override
    public void onResult(String event, String result) {
        LogUtils.e(TAG, "onResult  result = " + result);
        if (listener != null) {
            try {
                JSONObject object = new JSONObject(result);
                String data = object.optString("data");
                Gift gift = new Gift(new JSONObject(data));
                listener.onGift(gift);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        // Reconnection is delegated to the shared InteractManagerImpl singleton.
        InteractManagerImpl.getInstance().reConnect();
    }

    /**
     * Each request field holds only the most recent request of its kind, so only those can be
     * cancelled here.
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        InteractManagerImpl.getInstance().release(eventName);
        if (listRequest != null) {
            listRequest.cancleRequest();
        }
        if (sendRequest != null) {
            sendRequest.cancleRequest();
        }
        if (historyRequest != null) {
            historyRequest.cancleRequest();
        }
        gifts.clear();
    }

    @Override
    public void sendGift(int giftId, int giftNum, SendGiftCallBack callback) {
        LogUtils.i(TAG, "sendGift giftId = " + giftId + "  giftNum = " + giftNum);
        // A lastSendTime of zero means nothing was sent yet. After a send at 10000 ms, a call at
        // 11500 ms fails at once through the callback with no request.
        if (lastSendTime != 0) {
            if (System.currentTimeMillis() - lastSendTime < sendIntervalMillis) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }
        }
        // The time is recorded when the request starts, not when it succeeds, so even a failed
        // send holds off the next one for two seconds.
        lastSendTime = System.currentTimeMillis();
        // The server's result object is discarded; SendGiftCallBack only learns success or
        // failure.
        sendRequest = new SendGiftRequest(interactToken, giftId, giftNum, new InteractRequestCallback<Object>() {
            @Override
            public void onSuccess(Object gridtHistory) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * Passes the internal list itself, so a later release empties the list object the listener was
     * given.
     */
    private void notifyInitSuccess() {
        if (listener != null) {
            listener.onInitSuccess(gifts);
        }
    }

    private void notifyInitFailure() {
        if (listener != null) {
            listener.onInitFailure();
        }
    }


}

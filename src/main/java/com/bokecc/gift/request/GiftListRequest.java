/*
 * Requests one page of the gift list, using the room list when giftSwitch is 1 and the account
 * list for any other value, and parses the reply into a GiftConfig. A body carrying a code field
 * counts as an error; such replies, like transport failures, go through the same retry path before
 * the callback is told.
 */
package com.bokecc.gift.request;

import android.util.Log;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.gift.pojo.GiftConfig;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.interact.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftListRequest extends InteractBaseRequest implements RequestListener {

    /**
     * Kept as a field so retries resend the same pageNo and pageSize.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Stored so onRequestFailed picks the same endpoint as the first attempt.
     */
    private final int giftSwitch;

    public GiftListRequest(String interactToken, int pageNo, int pageSize, int giftSwitch, InteractRequestCallback<GiftConfig> callback) {
        super(interactToken, callback);
        this.params.put("pageNo", pageNo);
        this.params.put("pageSize", pageSize);
        this.giftSwitch = giftSwitch;
        Log.e("###", "giftSwitch = " + giftSwitch);
        if (giftSwitch == 1) {
            onGet(GiftUrls.roomListUrl, params, this);
        } else {
            onGet(GiftUrls.accountListUrl, params, this);
        }
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        LogUtils.e("###", "  礼物数据 " + json.toString());
        // Any code key marks the body as an error, whatever its value, and it is wrapped in
        // RequestError.
        if (json.has("code")) {
            return new RequestError(json);
        } else {
            return new GiftConfig(json);
        }

    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object text) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // Retries while the inherited retryCount is below 2, raising it each time, then reports
        // the last code and message.
        if (retryCount < 2) {
            retryCount++;
            if (giftSwitch == 1) {
                onGet(GiftUrls.roomListUrl, params, this);
            } else {
                onGet(GiftUrls.accountListUrl, params, this);
            }
        } else {
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            if (result instanceof GiftConfig) {
                GiftConfig config = (GiftConfig) result;
                callback.onSuccess(config);
            } else {
                // A RequestError or any other result is routed into onRequestFailed with code -1,
                // so it is retried and, once retries run out, reported as errorCode "-1" with an
                // empty message.
                onRequestFailed(-1, "");
            }
        }
    }
}

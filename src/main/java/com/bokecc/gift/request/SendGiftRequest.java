/*
 * Posts one gift send to the send endpoint as soon as it is constructed, with the interactive
 * token in a header and giftType, giftId and giftNum in the body. The reply object is passed to
 * the callback as is, and a failure is reported once.
 */
package com.bokecc.gift.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendGiftRequest extends InteractBaseRequest implements RequestListener {

    private Map<String, Object> headers = new HashMap<>();
    /**
     * Sent as the POST body, with the query parameter argument left null.
     */
    private Map<String, Object> body;

    public SendGiftRequest(String interactToken, int giftId, int giftNum, InteractRequestCallback<Object> callback) {
        super(interactToken, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", interactToken);
        body = new HashMap<>();
        // giftType is fixed at 1 for every send made through this class.
        body.put("giftType", 1);
        body.put("giftId", giftId);
        body.put("giftNum", giftNum);
        onPost(GiftUrls.sendGiftUrl, null, body, this);
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // Returns the reply object unchanged, so onRequestSuccess forwards a JSONObject to the
        // callback.
        return json;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object body) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // A failed send is not posted again: one that reached the server before failing would be
        // given, and charged, twice.
        if (callback != null) {
            callback.onFailure(String.valueOf(code), message);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}

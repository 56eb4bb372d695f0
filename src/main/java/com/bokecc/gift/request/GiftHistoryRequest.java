/*
 * Fetches the history of received gifts with a GET sent from the constructor, authenticated by the
 * interactive token in a header, and turns the JSON array reply into a list of Gift objects for
 * the callback. Failures are retried from onRequestFailed before the callback hears of them.
 */
package com.bokecc.gift.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftHistoryRequest extends InteractBaseRequest implements RequestListener {

    /**
     * Returned by getRequestHeaders; filled before onGet is called.
     */
    private Map<String, Object> headers = new HashMap<>();

    public GiftHistoryRequest(String interactToken, InteractRequestCallback<List<Gift>> callback) {
        super(interactToken, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", interactToken);
        // Cleared before sending; onRequestSuccess only handles a String result, which it parses
        // as a JSON array.
        isNeedJsonObject = false;
        onGet(GiftUrls.historyUrl, null, this);
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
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
        // Retries reuse the same URL and listener while the inherited retryCount is below 2,
        // raising it each time; after that the HTTP code and message go to the callback.
        if (retryCount < 2) {
            retryCount++;
            onGet(GiftUrls.historyUrl, null, this);
        } else {
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            // A result that is not a String reaches neither onSuccess nor onFailure.
            if (result instanceof String) {
                try {
                    JSONArray jsonArray = new JSONArray((String) result);
                    List<Gift> gifts = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is cast to JSONObject and built into a Gift, keeping array
                        // order.
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        Gift gift = new Gift(object);
                        gifts.add(gift);
                    }
                    if (callback != null) {
                        callback.onSuccess(gifts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // A parse error is reported with an empty code and message.
                        callback.onFailure("", "");
                    }
                }
            }
        }
    }
}

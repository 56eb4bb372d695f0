/*
 * Fetches a time value for a room, adjusts it and delivers it as an Integer through the callback.
 * The GET is sent from the constructor with this object as listener.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取服务器时间
 */
public class ServerTimeRequest extends LegacyRequest implements RequestListener {
    public ServerTimeRequest(String roomId, RequestCallback<Integer> callback) {
        super(callback);
        Map<String, String> requstMap = new HashMap<String, String>();
        requstMap.put("roomid", roomId);
        String url = "https://zeus.csslcloud.net/api/live/time";
        onGet(url, requstMap, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        int time = body.getInt("time");
        // Values below 6 become -1 and other values are reduced by 6. For example, 10 gives 4, 6
        // gives 0 and 5 gives -1. getInt throws when time is missing or not numeric.
        if (time < 6) {
            time = -1;
        } else {
            time -= 6;
        }
        return time;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Passes the boxed Integer from onParserBody straight through.
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String body, Object processedData) {
        return false;
    }
}

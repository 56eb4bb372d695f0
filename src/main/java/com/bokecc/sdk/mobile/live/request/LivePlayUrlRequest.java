/*
 * Fetches live playback address data for a room session with a GET request and reports it through
 * a callback typed to LivePlayUrlInfo. The constructor sends the request at once with this object
 * as its listener, so parsing and result delivery run through the overrides below.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.ApiPaths;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取直播地址
 */
public class LivePlayUrlRequest extends LegacyRequest<LivePlayUrlInfo> implements RequestListener {

    public LivePlayUrlRequest(String userId, String roomId, String sessionId,
            RequestCallback<LivePlayUrlInfo> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("sessionId", sessionId);
        // Fixed query values sent with every request; only the account, room and session change
        // between calls.
        params.put("types", "rtmp");
        params.put("platform", "2");
        params.put("terminal", "1");
        onGet("https://view.csslcloud.net" + ApiPaths.livePlayPath, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Wraps the whole response body without checking any field first.
        return new LivePlayUrlInfo(body);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Casts to the type that onParserBody builds.
        callback.onSuccess((LivePlayUrlInfo) data);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String body, Object processedData) {
        return false;
    }
}

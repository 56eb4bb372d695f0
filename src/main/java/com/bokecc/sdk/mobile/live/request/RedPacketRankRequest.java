/*
 * Requests the ranking for one red packet over GET and hands the callback a RedPacketRankInfo
 * built from the whole body. The constructor writes the token into LegacyRequest's static field
 * before sending, with this object as listener.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取红包排名请求类
 */
public class RedPacketRankRequest extends LegacyRequest<RedPacketRankInfo> implements RequestListener {

    public RedPacketRankRequest(String userId, String roomId, String token, String redPacketId, RequestCallback<RedPacketRankInfo> callback) {
        super(callback);
        LegacyRequest.token = token;
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.1.0");
        // Added unconditionally, so a null or empty id is stored as it is instead of being
        // skipped.
        params.put("redPacketId", redPacketId);
        LegacyRequest.token = token;
        onGet("https://view.csslcloud.net/live/interaction/red/packet/rank", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // No field is checked before construction.
        return new RedPacketRankInfo(body);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Null data produces no callback call at all.
        if (data != null) {
            callback.onSuccess((RedPacketRankInfo) data);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String body, Object processedData) {
        return false;
    }
}

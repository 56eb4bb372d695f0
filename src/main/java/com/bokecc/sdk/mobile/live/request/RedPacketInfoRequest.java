/*
 * Loads one red packet for a room over GET and passes the parsed RedPacketInfo to the callback.
 * The constructor stores the given token in LegacyRequest's static token field, which is shared
 * across instances. It then builds the query and sends it with this object as listener.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取红包请求类
 */
public class RedPacketInfoRequest extends LegacyRequest<RedPacketInfo> implements RequestListener {

    public RedPacketInfoRequest(String redPacketId, String userId, String roomId, String token, RequestCallback<RedPacketInfo> callback) {
        super(callback);
        LegacyRequest.token = token;
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        // Device type and version are constant values sent with every call.
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.1.0");
        // Without a red packet id the parameter is left out rather than sent empty.
        if (!TextUtils.isEmpty(redPacketId)) {
            params.put("redPacketId", redPacketId);
        }
        LegacyRequest.token = token;
        onGet("https://view.csslcloud.net/live/interaction/red/packet", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        if (body.has("redPacketInfo")) {
            JSONObject jsonObject = body.optJSONObject("redPacketInfo");
            // An absent, non-object or empty redPacketInfo yields null; optJSONObject returns null
            // instead of throwing for a value that is not an object.
            if (jsonObject != null && jsonObject.length() > 0) {
                return new RedPacketInfo(jsonObject);
            }
        }
        return null;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // A null result calls neither onSuccess nor onFailure, so the callback gets no call in
        // that case.
        if (data != null) {
            callback.onSuccess((RedPacketInfo) data);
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

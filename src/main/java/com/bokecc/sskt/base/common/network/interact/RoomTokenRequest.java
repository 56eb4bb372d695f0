/*
 * Fetches a room token for a user by POSTing the room id, user id and numeric uid, sent as soon as
 * the object is constructed. parseToken pulls out the "token" string. Success and failure are
 * forwarded to the inherited callback, typed here for String, unless PatchProxy handles them
 * first.
 */
package com.bokecc.sskt.base.common.network.interact;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiPaths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户房间Token请求类
 */
public class RoomTokenRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解析body
    @Override
    public Object onParserBody(JSONObject bodyJson) throws Exception {
        return parseToken(bodyJson);
    }

    public RoomTokenRequest(String roomId, String userId, int uid, CCRequestCallback<String> ccRequestCallback) {
        // The callback goes to the base class before the request is sent below.
        super(ccRequestCallback);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("roomid", roomId);
        paramsMap.put("userid", userId);
        // The uid is sent as text, so 42 becomes "42".
        paramsMap.put("uid", uid + "");
        // This is a POST, not a GET, and no timestamp is added.
        onPost(ApiPaths.BASE_URL + "/api/v1/serve/room/ago/token", paramsMap, this);
    }

    /**
     * 解析tokem
     * @param bodyJson
     */
    public String parseToken(JSONObject bodyJson) throws Exception {
        // A supported PatchProxy result is returned in place of the parsed token.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 915, new Class[]{JSONObject.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // getString throws a JSONException when "token" is missing or null, which makes
        // parseToken, and so onParserBody, throw instead of returning an empty value.
        String token = bodyJson.getString("token");
        return token;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // When PatchProxy handles the call, the callback is not invoked.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 916, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        // Failures are forwarded to onFailure unless PatchProxy handles them.
        if (PatchProxy.proxy(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 917, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int code, String description, Object data) {
        return false;
    }
}

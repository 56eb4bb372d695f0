/*
 * Sends a timestamped GET to the prespeak endpoint for a user in a room. The request is sent from
 * the constructor, with the object as its own listener. The response body is kept as its JSON
 * string. Success and failure go to the inherited callback unless PatchProxy handles the call
 * first, and cancellation does nothing.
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
 * 获取上台权限请求类
 */
public class PrespeakRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解析body
    @Override
    public Object onParserBody(JSONObject bodyJson) throws Exception {
        return parseResponse(bodyJson);
    }

    public PrespeakRequest(String roomId, String userId, CCRequestCallback ccRequestCallback) {
        // The callback goes to the base class before onGet is called, so it is in place when the
        // request is sent.
        super(ccRequestCallback);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userid", userId);
        paramsMap.put("roomid", roomId);
        // Milliseconds since the epoch, so each request carries a fresh value.
        paramsMap.put("time", System.currentTimeMillis());//时间戳
        onGet(ApiPaths.BASE_URL + "/api/user/speak/prespeak",paramsMap,this);
    }

    /**
     * 解析回调
     * @param bodyJson
     */
    public String parseResponse(JSONObject bodyJson) {
        // A supported PatchProxy result replaces the body's string form.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 938, new Class[]{JSONObject.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns the whole body as text without reading any field.
        return bodyJson.toString();
    }

    @Override
    public void onRequestSuccess(Object data) {
        // When PatchProxy handles the call, onSuccess is never reached.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 939, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        // Failures follow the same rule: if PatchProxy handles the call, onFailure is skipped.
        if (PatchProxy.proxy(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 940, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

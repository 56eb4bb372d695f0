/*
 * Loads a room's configuration with a GET to BASE_URL + ROOM_CONTEXT_PATH and returns the response
 * body unchanged to the callback as a JSONObject. The request is sent from the constructor with
 * the object itself as listener.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs RoomContextRequest
 * description 获取房间配置信息
 */
public class RoomContextRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public RoomContextRequest(String roomId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        // This endpoint takes the snake_case key "room_id", while other room requests here use
        // "roomId" or "roomid".
        params.put("room_id", roomId);
        onGet(ApiPaths.BASE_URL + ApiPaths.ROOM_CONTEXT_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 753, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is dereferenced without a null check, so a null callback fails here.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 754, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String errorMessage, Object object) {
        return false;
    }

    @Override
    public JSONObject onParserBody(JSONObject body) {
        return body;
    }
}

/*
 * Starts a live session in a room with a GET carrying the room id, user id, a record flag and
 * optional callback data. The request is sent from the constructor, with the object as its own
 * listener. The response is reduced to its "liveId" string. Success and failure go to the
 * inherited callback unless PatchProxy handles them first.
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
 * 开始直播请求类
 */

public class StartLiveRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解析body
    @Override
    public Object onParserBody(JSONObject bodyJson) throws Exception {
        return parseLiveId(bodyJson);
    }

    /**
     * 开始直播请求
     * @param userId 用户id
     * @param roomId 房间id
     * @param isRecord 是否需要录制
     * @param callbackData 回调数据
     * @param ccRequestCallback 请求回调
     */
    public StartLiveRequest(String roomId, String userId, int isRecord, String callbackData, CCRequestCallback ccRequestCallback) {
        // The callback is handed to the base class before the request is sent below.
        super(ccRequestCallback);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("roomid", roomId);
        paramsMap.put("userid", userId);
        // isRecord is sent as the given int and is not checked here.
        paramsMap.put("isrecord", isRecord);
        // When callbackData is null, the key is left out of the request entirely rather than sent
        // empty.
        if(callbackData != null)
            paramsMap.put("callbackData", callbackData);
        onGet(ApiPaths.BASE_URL + "/api/live/start", paramsMap, this);
    }

    /**
     * 解析直播Id
     * @param bodyJson
     */
    public String parseLiveId(JSONObject bodyJson) {
        // A supported PatchProxy result replaces the parsed live id.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 921, new Class[]{JSONObject.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // optString gives an empty string when "liveId" is absent, so callers can get "" instead
        // of an error.
        return bodyJson.optString("liveId");
    }

    @Override
    public void onRequestSuccess(Object data) {
        // When PatchProxy handles the call, onSuccess is not called on the callback.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 922, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        // Failures go to onFailure unless PatchProxy handles the call.
        if (PatchProxy.proxy(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 923, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int code, String description, Object data) {
        // Returns false for every code.
        return false;
    }
}

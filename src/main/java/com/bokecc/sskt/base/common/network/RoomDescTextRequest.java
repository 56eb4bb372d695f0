/*
 * Retrieves room description text with a GET to BASE_URL + ROOM_DESC_PATH and gives the callback
 * the whole response body as a JSON string. The request starts from the constructor with the
 * object itself as listener. Parsing runs through parseRoomDesc, and a supported patch result can
 * replace it.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs RoomDescTextRequest
 * description 获取房间信息
 */
public class RoomDescTextRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public RoomDescTextRequest(String sessionId, CCRequestCallback<String> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        // The sessionId argument is sent under the key "roomid".
        params.put("roomid", sessionId);
        onGet(ApiPaths.BASE_URL + ApiPaths.ROOM_DESC_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 749, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 750, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
    public Object onParserBody(JSONObject body) throws Exception {
        // Yields a String, matching the callback's String type.
        return parseRoomDesc(body);
    }

    public String parseRoomDesc(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 748, new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Serialises the full body with JSONObject.toString, so nothing is filtered out; e.g. a
        // body of {"a":1} yields the text {"a":1}.
        return body.toString();
    }
}

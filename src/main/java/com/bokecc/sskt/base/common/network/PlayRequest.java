/*
 * Asks for a room's play data with a GET to BASE_URL + ROOM_PLAY_PATH, sent from the constructor
 * with itself as listener, and forwards success or failure to the callback. The response body is
 * handed back unchanged as a JSONObject.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs PlayRequest
 * description 直播播放地址接口
 */
public class PlayRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayRequest(String accountId, String roomId, String types, CCRequestCallback<JSONObject> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        // types is passed through as given; the constructor does not check it or the IDs for null
        // or empty values.
        params.put("types", types);
        onGet(ApiPaths.BASE_URL + ApiPaths.ROOM_PLAY_PATH, params, this);
    }


    @Override
    public void onRequestSuccess(Object result) {
        // A supported patch result returns early and the callback is not called.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 751, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 752, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
        // Returns the body itself without validating it.
        return body;
    }
}

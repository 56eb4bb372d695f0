/*
 * POSTs a one-click cup action for a room, with the user id sent as send_user_id and the room id
 * as room_id. The raw response JSONObject goes to the callback on success. Failures are forwarded
 * with their id and message unless PatchProxy redirects the call.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一键奖杯
 */
public class OneClickCupRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OneClickCupRequest(String userId, String roomId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("send_user_id", userId);
        params.put("room_id", roomId);
        onPost(ApiPaths.BASE_URL + "/cloudclass-core-api/api/user/interactive/oneClickCup", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The body is returned unchanged, so success delivers the whole JSON object.
        return body;
    }

    @Override
    public void onRequestSuccess(Object t) {
        // When PatchProxy handles the call, the callback is not invoked here.
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 728, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation is ignored and the callback is not told.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 729, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }


    /**
     * Returns false for every code, so nothing is handled here.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

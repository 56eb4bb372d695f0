/*
 * Fetches reward data for a room and live session with a GET to HAND_HOST + LIVE_REWARD_PATH, on a
 * fixed host that does not follow BASE_URL. It starts from the constructor with itself as
 * listener, forwards success or failure to the callback, and returns the response body unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs RewardRequest
 * description 奖励值接口
 */
public class RewardRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public RewardRequest(String roomId, String liveId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        // HAND_HOST is a constant, so reassigning BASE_URL never moves this request.
        onGet(ApiPaths.HAND_HOST + ApiPaths.LIVE_REWARD_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 742, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the PPT report there is no null check here, so the callback must be non-null or
        // this line throws.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 743, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
        return body;
    }
}

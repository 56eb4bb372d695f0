/*
 * Sends an audio or video permission change for one user in a room as a GET to BASE_URL +
 * AUDIO_SWITCH_PATH as soon as it is constructed. It passes itself as the listener, so its
 * RequestListener methods receive the outcome and forward success or failure to the given
 * callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs AudioSwitchRequest
 * description 音视频切换
 */
public class AudioSwitchRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;


    public AudioSwitchRequest(String mRoomId, String mUserId, String mLiveId, boolean changed, String value, String role, String userName, CCRequestCallback<String> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("userid", mUserId);
        params.put("liveid", mLiveId);
        // The boolean picks which permission the value applies to: true sends "allow_audio", false
        // sends "allow_video".
        params.put("changed", changed ? "allow_audio" : "allow_video");
        params.put("value", value);
        params.put("role", role);
        params.put("operator", userName);
        // BASE_URL is read at this moment, so a later change to it does not redirect this request.
        onGet(ApiPaths.BASE_URL + ApiPaths.AUDIO_SWITCH_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        // When the patch proxy reports the call as supported, the method returns without telling
        // the callback.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 738, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 739, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String errorMessage, Object jsonObject) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Ignores the body and always yields an empty string.
        return "";
    }
}

/*
 * Sends a user's device status for a room as a GET to BASE_URL + SPEAK_DEVICE_PATH from the
 * constructor, with the object itself as listener. It forwards success or failure to the callback,
 * and the response body is discarded and replaced by an empty string.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs SpeakDeviceRequest
 * description 切换音视频
 */
public class SpeakDeviceRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakDeviceRequest(String mUserId, String mRoomId, int status, CCRequestCallback<String> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("userid", mUserId);
        // status is sent as an int exactly as given; the class does not check its range.
        params.put("status", status);
        onGet(ApiPaths.BASE_URL + ApiPaths.SPEAK_DEVICE_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 757, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The early return above skips this line when a patch result is supported; otherwise the
        // callback must be non-null.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 758, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
        return "";
    }
}

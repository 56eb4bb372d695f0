/*
 * Reports the outcome of a user's publish attempt in a room as a POST, sent from the constructor
 * to a fixed host plus SPEAK_RESULT_PATH. The report carries a published flag, an error code,
 * message and name, and the current time. Failures are ignored and the response body is returned
 * unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs SpeakResultRequest
 * description 上报上麦结果
 */
public class SpeakResultRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes no callback argument and relies on the base class's no-argument constructor.
     */
    public SpeakResultRequest(String mUserId, String mRoomId, int published, int errorCode, String errorMsg, String errorName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("userid", mUserId);
        params.put("published", published);
        // The timestamp is taken when the object is built, in milliseconds since the epoch, and
        // sent as a decimal string rather than a number.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        params.put("errorName", errorName);
        // 固定地址，不随 BASE_URL 变化
        onPost("https://api.classroom.example" + ApiPaths.SPEAK_RESULT_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 744, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A supported patch result skips the callback. The constructor takes no callback, so
        // there may be none to tell.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Empty, so a failed report is dropped without notice.
     */
    @Override
    public void onRequestFailed(int code, String msg) {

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

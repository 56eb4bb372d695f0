/*
 * Ends a session with a GET that sends only the session id. The response content is ignored: an
 * empty string is the parsed result, and it is forwarded to the callback on success. Failures pass
 * through with their id and message unless PatchProxy redirects the call.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <用户登出>. <br>
 */
public class LogoutRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogoutRequest(String sessionId, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // The key is the lowercase sessionid.
        params.put("sessionid", sessionId);
        onGet(ApiPaths.BASE_URL + "/api/user/logout", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The body is discarded, and "" is returned whatever the server sends.
        return "";
    }

    @Override
    public void onRequestSuccess(Object t) {
        // A supported PatchProxy result skips the callback entirely.
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 736, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation does nothing, so the callback receives no notice.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 737, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }


    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

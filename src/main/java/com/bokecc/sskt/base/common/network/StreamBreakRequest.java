/*
 * POSTs a stream break for a user in a room and hands back the response body as JSON text.
 * onParserBody delegates to parseRawString. The success and failure hooks forward to the callback
 * unless PatchProxy redirects the call.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <断流请求>. <br>
 */

public class StreamBreakRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StreamBreakRequest(String userId, String accountId, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        // The accountId argument is sent under the key roomid.
        params.put("roomid", accountId);
        onPost(ApiPaths.BASE_URL + "/api/atlas/stream/break", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return parseRawString(body);
    }

    public String parseRawString(JSONObject body) {
        // When PatchProxy handles the call, its result must be a String, because it is cast here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 730, new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // toString gives compact JSON text, so a body {"result":"OK"} comes back as that exact
        // string rather than as a parsed object.
        return body.toString();
    }


    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 731, new Class[]{Object.class}, Void.TYPE).isSupported) {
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
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 732, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

/*
 * Authenticates a user for a room with a GET and pulls the session id out of the response.
 * onParserBody stores that id in the inherited token field and also returns it. The success hook
 * forwards whatever it receives to the callback, and failures are forwarded with their id and
 * message.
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
 * Description: <房间鉴权>. <br>
 */

public class RoomAuthRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;


    public RoomAuthRequest(String accountId, String userId, int role, String nickname, String password, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // The accountId argument is sent under the key roomid.
        params.put("roomid", accountId);
        params.put("userid", userId);
        // role goes out as an int, not a string.
        params.put("role", role);
        params.put("name", nickname);
        params.put("password", password);
        //约定好的Client标识
        params.put("client", "1");
        onGet(ApiPaths.BASE_URL + "/api/room/auth", params, this);
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // A supported PatchProxy result is returned as is, and token is then left unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 733, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        // optString yields "" when sessionid is missing, so token is overwritten with an empty
        // string rather than kept.
        this.token = body.optString("sessionid");
        return token;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 734, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 735, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }


    /**
     * Returns false for every code without examining it.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

/*
 * Joins a room with a GET carrying the user id, session id and isp, and turns the response into a
 * CCInteractBean. onParserBody delegates to the public parseJoinInfo, which hands the body to
 * ParseUtil.parseLogin. The success and failure hooks forward unchanged to the callback unless
 * PatchProxy redirects them.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <加入房间>. <br>
 */

public class RoomJoinRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The callback is a raw CCRequestCallback, so the type of the success value is not checked at
     * compile time.
     */
    public RoomJoinRequest(String userid, String sessionId, String isp, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("sessionid", sessionId);
        params.put("isp", isp);
        onGet(ApiPaths.BASE_URL + "/api/room/join", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Kept separate from parseJoinInfo so the join parsing can also be called directly on a
        // body.
        return parseJoinInfo(body);
    }

    public CCInteractBean parseJoinInfo(JSONObject body) throws Exception {
        // A supported PatchProxy result is cast to CCInteractBean and returned without calling
        // ParseUtil.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 725, new Class[]{JSONObject.class}, CCInteractBean.class);
        if (result.isSupported) {
            return (CCInteractBean) result.result;
        }
        // The parsing is delegated entirely to ParseUtil, and any exception parseLogin throws
        // passes out through parseJoinInfo and onParserBody.
        return ParseUtil.parseLogin(body);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 726, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation is ignored, so the callback gets no notice.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 727, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }


    /**
     * Returns false for every code without looking at it.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

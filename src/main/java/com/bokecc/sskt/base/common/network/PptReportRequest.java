/*
 * Posts one document page report to LOGGER_HOST + PPT_REPORT_PATH from the constructor, with
 * itself as listener. The report covers account, room, live session, user, document, page,
 * animation step, and a code and message. Success and failure reach the callback only when one was
 * given, so passing null is allowed. The response body is returned unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * classs PptReportRequest
 * description ppt上报接口
 */
public class PptReportRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public PptReportRequest(String accountId, String roomId, String liveId, String userId, String role,
                            String name, String msgId, String docId, String docName, int currentPage,
                            int docType, int animationStep, String docRoomId,
                            String code, String message, CCRequestCallback callback) {
        // The callback is raw-typed and may be null; both result handlers check it before use.
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("liveId", liveId);
        params.put("userId", userId);
        params.put("role", role);
        params.put("userName", name);
        params.put("msgId", msgId);
        params.put("docId", docId);
        params.put("docName", docName);
        // The page sent is one more than currentPage: 0 goes out as 1, and 4 as 5.
        params.put("page", currentPage + 1);
        params.put("docType", docType);
        params.put("animationStep", animationStep);
        params.put("code", code);
        params.put("message", message);
        params.put("docRoomId", docRoomId);
        onPost(ApiPaths.LOGGER_HOST + ApiPaths.PPT_REPORT_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String errorMessage, Object object) {
        // Sets the inherited responseCode to 0 for every code it is given, then returns false.
        responseCode = 0;
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 740, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // This null check lets the report be sent with no listener for its outcome.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 741, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }
}

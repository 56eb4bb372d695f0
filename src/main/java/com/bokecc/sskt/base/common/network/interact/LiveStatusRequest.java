/*
 * Asks whether a room's live session has started, using a GET that carries only the room id. The
 * request is sent from the constructor, with the object as its own listener. The body's text goes
 * through ParseUtil.getJsonObj, and the result is mapped into a CCStartBean holding the started
 * flag and the live id. Success and failure reach the inherited callback, typed here for
 * CCStartBean, unless PatchProxy handles them first.
 */
package com.bokecc.sskt.base.common.network.interact;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiPaths;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播状态请求类
 */
public class LiveStatusRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解析body
    @Override
    public Object onParserBody(JSONObject bodyJson) throws Exception {
        return parseStatus(bodyJson);
    }

    public LiveStatusRequest(String roomId, CCRequestCallback<CCStartBean> ccRequestCallback) {
        super(ccRequestCallback);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("roomid", roomId);
        // The only parameter is the room id; no user id or timestamp is sent.
        onGet(ApiPaths.BASE_URL + "/api/live/stat", paramsMap, this);
    }

    /**
     * 解析状态
     * @param bodyJson
     */
    public CCStartBean parseStatus(JSONObject bodyJson) throws Exception {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 918, new Class[]{JSONObject.class}, CCStartBean.class);
        if (patchProxyResult.isSupported) {
            return (CCStartBean) patchProxyResult.result;
        }
        // The body is turned into text and handed to ParseUtil.getJsonObj, and the returned object
        // is what is read below.
        JSONObject jsonObject = ParseUtil.getJsonObj(bodyJson.toString());
        CCStartBean ccStartBean = new CCStartBean();
        // optBoolean yields false when "started" is missing or is not a boolean, so a missing flag
        // reads as not started.
        ccStartBean.setStart(jsonObject.optBoolean("started"));
        // Note the lowercase key; optString gives an empty string when "liveid" is missing.
        ccStartBean.setLiveId(jsonObject.optString("liveid"));
        return ccStartBean;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // When PatchProxy handles the call, the callback is skipped.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 919, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        if (PatchProxy.proxy(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 920, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int code, String description, Object data) {
        return false;
    }
}

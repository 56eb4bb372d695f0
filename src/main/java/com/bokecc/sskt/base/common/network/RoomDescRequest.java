/*
 * Fetches a room's description from BASE_URL + ROOM_DESC_CORE_PATH and turns the response body
 * into a CCRoomInfo for the callback. The room can be looked up by its string ID or by an integer
 * class number, and both constructors send a GET at once with the object itself as listener.
 * Parsing goes through parseRoomInfo, and a supported patch result can replace it.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCRoomInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs RoomDescRequest
 * description 直播间基本信息(课堂ID)
 */
public class RoomDescRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    public RoomDescRequest(String roomId, CCRequestCallback<CCRoomInfo> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        onGet(ApiPaths.BASE_URL + ApiPaths.ROOM_DESC_CORE_PATH, params, this);
    }

    /**
     * Uses the same endpoint as the string constructor, but the query key is "classNo" and no
     * roomId is sent.
     */
    public RoomDescRequest(int classNo, CCRequestCallback<CCRoomInfo> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("classNo", classNo);
        onGet(ApiPaths.BASE_URL + ApiPaths.ROOM_DESC_CORE_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 746, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 747, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
        // Delegates to the public parseRoomInfo so the conversion can also be called directly; any
        // exception from it propagates out of here.
        return parseRoomInfo(body);
    }

    public CCRoomInfo parseRoomInfo(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 745, new Class[]{JSONObject.class}, CCRoomInfo.class);
        if (result.isSupported) {
            return (CCRoomInfo) result.result;
        }
        // The body is built into a CCRoomInfo only when no patch result took over; what CCRoomInfo
        // reads from it is decided in its constructor.
        return new CCRoomInfo(body);
    }
}

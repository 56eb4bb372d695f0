/*
 * Reports a user's device details for a room as a POST to DEAN_HOST + BASIC_INFO_PATH, sent from
 * the constructor with itself as listener. The details include node IP, resolution, bitrate,
 * system info, and speaker and microphone permissions. It takes no callback, and every listener
 * method is empty or returns a fixed value, so the caller learns nothing about the result.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * classs BasicInfoRequest
 * description 上报摄像头、麦克风接口
 */
public class BasicInfoRequest extends CCBaseRequest implements RequestListener {
    //热修复补丁插桩
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No callback is handed to the base class; the report is fire-and-forget.
     */
    public BasicInfoRequest(String roomId, String userId, String liveId, String nodeIp, String resolution,
                            String bitrate, String systemInfo, String socketurl,
                            boolean speakersPermission, boolean microphonePermission, String sdkVersion,
                            String role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("liveid", liveId);
        params.put("nodeip", nodeIp);
        params.put("device", 1);
        params.put("resolution", resolution);
        params.put("bitrate", bitrate);
        params.put("system_info", systemInfo);
        params.put("socketurl", socketurl);
        // Both permission flags go into the map as Boolean objects rather than strings; how they
        // are serialised is up to the base request.
        params.put("speakers_permission", speakersPermission);
        params.put("microphone_permission", microphonePermission);
        params.put("atlas_token", "123456");
        params.put("sdkversion", sdkVersion);
        params.put("role", role);
        onPost(ApiPaths.DEAN_HOST + ApiPaths.BASIC_INFO_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {

    }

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
    public Object onParserBody(JSONObject body) {
        return "";
    }
}

/*
 * Reports a stream added by a user in a room by sending a GET with the stream and live ids,
 * bitrates, resolution and a timestamp. The request is sent from the constructor itself, with the
 * object as its own listener. onParserBody turns the body back into its JSON string. The success,
 * failure and cancel hooks do nothing with the outcome.
 */
package com.bokecc.sskt.base.common.network.interact;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.ApiPaths;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加直播流请求类
 */
public class AddStreamRequest extends CCBaseRequest implements RequestListener {
    /**
     * Passed to the PatchProxy.proxy call in parseResponse; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解析body
    @Override
    public Object onParserBody(JSONObject bodyJson) throws Exception {
        return parseResponse(bodyJson);
    }

    /**
     *
     * @param roomId 房间id
     * @param userId 用户id
     * @param streamId 流id
     * @param liveId 直播id
     * @param videoBitrate 视频流参数选项1
     * @param audioBitrate 视频流参数选项2
     * @param resolution 视频流参数选项3
     */
    public AddStreamRequest(String roomId, String userId, String streamId, String liveId, int videoBitrate, int audioBitrate, int resolution) {
        // The constructor takes no callback, so the caller receives nothing back from this
        // request.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userid", userId);
        paramsMap.put("roomid", roomId);
        paramsMap.put("streamid",streamId);
        paramsMap.put("liveid",liveId);
        paramsMap.put("video_bitrate", videoBitrate);
        paramsMap.put("audio_bitrate", audioBitrate);
        paramsMap.put("resolution", resolution);
        // Milliseconds since the epoch, so each request carries a fresh value.
        paramsMap.put("time", System.currentTimeMillis());//时间戳
        paramsMap.put("source_type", 0);
        onGet(ApiPaths.BASE_URL + "/api/atlas/stream/added", paramsMap, this);
    }

    /**
     * 解析回调
     * @param bodyJson
     */
    public String parseResponse(JSONObject bodyJson) {
        // When PatchProxy reports the call as supported, its result replaces the body's string
        // form.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 927, new Class[]{JSONObject.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns the whole body as text without picking out any field.
        return bodyJson.toString();
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The result is dropped here, and failures are dropped the same way below.
        return;
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        return;
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int code, String description, Object data) {
        return false;
    }
}

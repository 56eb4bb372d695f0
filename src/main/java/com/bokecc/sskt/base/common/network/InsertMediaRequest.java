/*
 * Sends the details of a media insertion into a room in one POST: source, media type, current
 * position, status, file name, time, media id and insert type. The raw response JSONObject is
 * handed to the callback. The success and failure hooks forward unchanged unless PatchProxy
 * redirects the call.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <插入音视频>. <br>
 */

public class InsertMediaRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InsertMediaRequest(String roomid, String src, int mediaType, long currentTime, int status, String fileName,
                              long time, String mediaid, int type, int insertMediaType, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // The keys mix naming styles (roomid, media_type, insertMediaType) and are sent exactly as
        // written, so renaming one changes the request itself.
        params.put("roomid", roomid);
        params.put("src", src);
        params.put("media_type", mediaType);
        params.put("current_time", currentTime);
        params.put("status", status);
        params.put("filename", fileName);
        params.put("time", time);
        params.put("mediaid", mediaid);
        // Any nonzero type, such as 1, leaves the key out entirely rather than sending 1.
        if (type == 0) {
            // type只在为0时上传
            params.put("type", type);
        }
        // insertMediaType, unlike type, is put into every request.
        params.put("insertMediaType", insertMediaType);
        onPost(ApiPaths.BASE_URL + "/api/v1/serve/insert_media", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // No parsing is done; the callback gets the whole response body.
        return body;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 723, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation is swallowed, so the callback is not notified.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 724, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

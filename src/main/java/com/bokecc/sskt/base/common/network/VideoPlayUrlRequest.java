/*
 * Looks up a video's play address with a GET carrying the account id, video id and media type, and
 * reduces the response to the single app_playurl string. onParserBody delegates to the public
 * parsePlayUrl. The success and failure hooks pass their arguments unchanged to the callback
 * unless PatchProxy redirects them.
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
 * 获取视频播放地址
 */
public class VideoPlayUrlRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Only the play URL string is kept; every other field of the body is discarded.
        return parsePlayUrl(body);
    }

    public VideoPlayUrlRequest(String accountId, String videoId,
                               int mediaType, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("video_id", videoId);
        // media_type is sent as an int, under a snake_case key like the other two.
        params.put("media_type", mediaType);
        onGet(ApiPaths.BASE_URL + "/api/v1/serve/video/playurl", params, this);
    }

    public String parsePlayUrl(JSONObject body) throws Exception {
        // A supported PatchProxy result is cast to String and returned in place of the lookup
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 714, new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // optString returns "" when app_playurl is missing, so the parsed result is an empty
        // string rather than null.
        return body.optString("app_playurl");
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 715, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation does nothing, so the callback is not notified.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 716, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

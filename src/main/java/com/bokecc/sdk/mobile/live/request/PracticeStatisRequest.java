/*
 * Fetches statistics for one in-class quiz over GET and turns the response's practice object into
 * a PracticeStatisInfo for the callback. The constructor records the session id, builds the query
 * and sends the request with this object as listener. The same id is later reused as a cookie.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取随堂测统计信息
 */
public class PracticeStatisRequest extends LegacyRequest<PracticeStatisInfo> implements RequestListener {

    private final String sessionId;

    public PracticeStatisRequest(String sessionId, String practiceId, RequestCallback<PracticeStatisInfo> callback) {
        super(callback);
        Map<String, String> params = new HashMap<String, String>();
        this.sessionId = sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        // Unlike sessionId, practiceId is always present in the query: a null or empty id is sent
        // as an empty string.
        params.put("practiceId", TextUtils.isEmpty(practiceId) ? "" : practiceId);
        onGet("https://eva.csslcloud.net/api/practice/statis", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Sends the session cookie along with accept and gzip encoding headers.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // A body without practice yields null, which onRequestSuccess passes on to onSuccess
        // unchanged.
        if (body.has("practice")) {
            JSONObject jsonObject = body.getJSONObject("practice");
            return new PracticeStatisInfo(jsonObject);
        }
        return null;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((PracticeStatisInfo) data);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String body, Object processedData) {
        // Returns false for every code.
        return false;
	}

}

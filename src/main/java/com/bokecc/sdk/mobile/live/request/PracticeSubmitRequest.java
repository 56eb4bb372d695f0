/*
 * Submits answers for one in-class quiz as GET query parameters and returns the server's result as
 * a PracticeSubmitResultInfo through the callback. The constructor sends the request immediately
 * with this object as listener. getRequestHeaders adds the session cookie and client headers to
 * it.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交随堂测答案
 */
public class PracticeSubmitRequest extends LegacyRequest<PracticeSubmitResultInfo> implements RequestListener {

    private final String sessionId;

    public PracticeSubmitRequest(String sessionId, String practiceId, String options,
            RequestCallback<PracticeSubmitResultInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
    	Map<String, String> params = new HashMap<String, String>();
    	if (!TextUtils.isEmpty(sessionId)) {
    		params.put("sessionId", sessionId);
    	}
    	if (!TextUtils.isEmpty(practiceId)) {
    		params.put("practiceId", practiceId);
    	}
    	// options is passed through as given, with no formatting or checks here, and an empty
    	// value drops the parameter entirely.
    	if (!TextUtils.isEmpty(options)) {
    		params.put("options", options);
    	}
    	onGet("https://eva.csslcloud.net/api/practice/submit", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Built fresh on each call from the stored session id and the user-agent string from
        // HttpUtil.
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Only the nested practice object is parsed; without it the result is null and the
        // callback receives onSuccess(null).
        if (body.has("practice")) {
            JSONObject jsonObject = body.getJSONObject("practice");
            return new PracticeSubmitResultInfo(jsonObject);
        }
        return null;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((PracticeSubmitResultInfo) data);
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

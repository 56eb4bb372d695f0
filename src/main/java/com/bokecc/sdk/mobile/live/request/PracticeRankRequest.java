/*
 * Asks for the ranking of one in-class quiz in a session over GET and delivers a PracticeRankInfo
 * to the callback, or null when the body lacks a practice object. The request starts inside the
 * constructor with this object as listener. The stored session id also goes into the Cookie header
 * built by getRequestHeaders.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取随堂测排名
 */
public class PracticeRankRequest extends LegacyRequest<PracticeRankInfo> implements RequestListener {

    /**
     * Needed after construction because getRequestHeaders reads it for the cookie.
     */
    private final String sessionId;

    public PracticeRankRequest(String sessionId, String practiceId, RequestCallback<PracticeRankInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
    	Map<String, String> params = new HashMap<String, String>();
    	// Empty or null ids are left out of the query, but the cookie still carries sessionId as
    	// given.
    	if (!TextUtils.isEmpty(sessionId)) {
    		params.put("sessionId", sessionId);
    	}
    	if (!TextUtils.isEmpty(practiceId)) {
    		params.put("practiceId", practiceId);
    	}
    	onGet("https://eva.csslcloud.net/api/practice/ranking", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Builds the result from the nested practice object only; getJSONObject throws if that key
        // holds a value that is not an object.
        if (body.has("practice")) {
            JSONObject jsonObject = body.getJSONObject("practice");
            return new PracticeRankInfo(jsonObject);
        }
        return null;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((PracticeRankInfo) data);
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

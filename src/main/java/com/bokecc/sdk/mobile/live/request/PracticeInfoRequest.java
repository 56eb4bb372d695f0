/*
 * Requests the details of one in-class quiz for a session and stamps them with the server's clock
 * reading from the response's Date header. The constructor sends the GET at once with this object
 * as listener, and getRequestHeaders adds the session cookie. onParserBody builds the
 * PracticeInfo, or null when no quiz exists, and onRequestSuccess hands that value to the
 * callback.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.http.request.LegacyRequest;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取随堂测信息
 */
public class PracticeInfoRequest extends LegacyRequest<PracticeInfo> implements RequestListener {

    /**
     * Kept so that getRequestHeaders can send it as a cookie after the constructor has run.
     */
    private final String sessionId;

    public PracticeInfoRequest(String sessionId, String practiceId, RequestCallback<PracticeInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
    	Map<String, String> params = new HashMap<String, String>();
    	// Blank ids are left out of the query rather than sent empty, while mark is always sent.
    	if (!TextUtils.isEmpty(sessionId)) {
    		params.put("sessionId", sessionId);
    	}
    	if (!TextUtils.isEmpty(practiceId)) {
    		params.put("practiceId", practiceId);
    	}
    	params.put("mark", "1");
    	onGet("https://eva.csslcloud.net/api/practice/info", params, this);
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
        // A result needs isExist equal to 1 and a practice key. For example, isExist 0 or a
        // missing practice key falls through to null, which onRequestSuccess still passes to
        // onSuccess.
        if (body.has("isExist")) {
            int isExist = body.optInt("isExist");
            if (isExist == 1 && body.has("practice")) {
                JSONObject jsonObject = body.getJSONObject("practice");
                PracticeInfo practiceInfo = new PracticeInfo(jsonObject);
                // 服务器时间取自响应头 Date,格式:EEE, d MMM yyyy HH:mm:ss z
                DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                // Stays 0 when the Date header is absent or unparsable, because both the parse
                // error and any other exception are caught and only logged.
                long serverTime = 0;
                try {
                    // Reads the first Date header value and turns it into epoch milliseconds;
                    // Locale.ENGLISH lets English day and month names parse on any device locale.
                    serverTime = dateFormat.parse(responseHeaders.get("Date").get(0)).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                practiceInfo.setServerTime(serverTime);
                practiceInfo.setIsExist(isExist);
                return practiceInfo;
            }
        }
        return null;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((PracticeInfo) data);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String body, Object processedData) {
        return false;
	}

}

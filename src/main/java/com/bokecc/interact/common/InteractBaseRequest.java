/*
 * Base for interactive-channel HTTP requests: getRequestHeaders attaches the channel token,
 * parserTask turns the response body into a result, and finishTask routes that result to
 * requestListener. With a listener and isNeedJsonObject set, the body is parsed as a JSON object
 * and handed to onParserBody. finishTask then reports a RequestError as failure code -1 and any
 * other non-null value as success. Each method first offers its call to PatchProxy, and when that
 * result reports isSupported it returns that result instead of running its own body.
 */
package com.bokecc.interact.common;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求基类
 */
public class InteractBaseRequest<T> extends BaseRequest {

	private static final String TAG = "CCNewBaseRequest";
	public static ChangeQuickRedirect changeQuickRedirect;
	// 互动频道token
	protected String token = "";
	
	protected InteractRequestCallback<T> callback;
	
	protected int retryCount;
	//bodyparser解析是否需要转成JSONObject格式
	protected boolean isNeedJsonObject = true;

	public InteractBaseRequest() {
	}

	public InteractBaseRequest(String token, InteractRequestCallback<T> callback) {
		this.token = token;
		this.callback = callback;
	}

	public InteractBaseRequest(Context context, InteractRequestCallback<T> callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void finishTask(Object backValue) throws  Exception {
		if(PatchProxy.proxy(new Object[]{backValue}, this, changeQuickRedirect, false, 4, new Class[]{Object.class}, Void.TYPE).isSupported){
			return;
		} else if (requestListener != null) {
			if(backValue instanceof  RequestError) {
				requestListener.onRequestFailed(-1, ((RequestError)backValue).getMessage());
			} else if (backValue != null)
				// null is what parserTask gives for a body it could not read, which it has
				// already reported as a failure.
				requestListener.onRequestSuccess(backValue);
		}
	}

	@Override
	public Map<String, Object> getRequestHeaders() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], Map.class);
		if(result.isSupported){
			return (Map)result.result;
		} else {
			Map headers = new HashMap();
			// The token goes out under the interactive-token header on every request; with the
			// Context or no-argument constructor it is still its initial empty value.
			headers.put("interactive-token", this.token);
			return headers;
		}
	}
	
	@Override
	public Object parserTask(String body) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 3, new Class[]{String.class}, Object.class);
		if(result.isSupported){
			return result.result;
		} else if (requestListener != null && isNeedJsonObject) {
			try {
				// A null body is parsed as an empty string, which JSONObject rejects, so it lands
				// in the catch below like any malformed body.
				return requestListener.onParserBody(new JSONObject(body != null ? body : ""));
			} catch (Exception e) {
				if(this.callback != null) {
					// After a parse failure the callback is told, and no result is handed on.
					this.callback.onFailure("-1", "json format Exception");
				}
				return null;
			}
		}
		// Otherwise the raw body string itself is the result passed on to finishTask.
		return body;
	}
}

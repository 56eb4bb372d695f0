/*
 * Base request for JSON replies that report their outcome through a success flag, a result of "OK"
 * or an error object. GETs sent through onGet and POSTs sent through postRequest get a tpl query
 * parameter, and every request carries the static token and device fields as headers. parserTask
 * reads the reply, sets errorCode and message, and passes the body JSON to the listener's
 * onParserBody. finishTask then chooses success or failure from those same fields, so it relies on
 * parserTask having run first for that reply. Each overridden method first calls PatchProxy.proxy
 * and returns that result when isSupported is true.
 */
package com.bokecc.sdk.mobile.live.http.request;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.util.SPUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LegacyRequest<T> extends BaseRequest {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The success value: finishTask compares errorCode against it.
	 */
	public final int code = 0;
	public static final String TPL_KEY = "tpl";
	private static final String SUCCESS_KEY = "success";
	private static final String RESULT_KEY = "result";
	private static final String MSG_KEY = "msg";
	private static final String DATAS_KEY = "datas";
	protected RequestCallback<T> callback;
	/**
	 * errorCode and message are instance state shared by parserTask and finishTask. They keep
	 * these defaults, or values from an earlier reply, when a reply sets neither.
	 */
	protected int errorCode = -1;
    /**
     * Static, so one token is shared by every LegacyRequest and sent in both the token and
     * X-HD-Token headers. NewBaseRequest has its own separate token field.
     */
    protected static  String token = "";
	protected String message = "default_error";

	public LegacyRequest() { }

	public LegacyRequest(Context context, RequestCallback<T> callback) { 
		super(context);
		this.callback = callback;
	}

	public LegacyRequest(RequestCallback<T> callback) {
		this.callback = callback;
	}
	
	/**
	 * Adds tpl to the given map and returns it, creating a new HashMap when params is null. A
	 * non-null caller map is changed in place, and any tpl it already holds is overwritten.
	 */
	private Map<String, String> addTplParam(Map<String, String> params) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 314, new Class[]{Map.class}, Map.class);
		if (proxy.isSupported) {
			return (Map<String, String>) proxy.result;
		}
		if (null == params)
			params = new HashMap();
		
		// Reads the stored int under "tpl"; when none is stored the default 20 is used, so the
		// parameter becomes "20".
		params.put(TPL_KEY, String.valueOf(SPUtil.getInstance().getInt(TPL_KEY, 20)));
		return params;
	}

	@Override
	public void finishTask(Object result) {
		if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 313, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		
		// The listener's onHandleCode decides first; if it returns true, neither success nor
		// failure is reported.
		if (null == requestListener || !requestListener.onHandleCode(errorCode, message, result)) {
    			
			// A success with no listener does nothing, while a failure with no listener shows
			// message as a toast.
			if (errorCode == code) {
				if (null != requestListener)
					requestListener.onRequestSuccess(result);
			} else {
				if (null != requestListener)
					requestListener.onRequestFailed(errorCode, message);
				else
					Tools.showToast(message, false);
			}
		}
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Map.class);
		if (proxy.isSupported) {
			return (Map<String, String>) proxy.result;
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("version", Tools.getVersionName());
		headers.put("SDKVersion", "4.1.0");
		// 获取设备信息
		if (DWLiveEngine.deviceInfo == null)
			DWLiveEngine.deviceInfo = new DeviceInfo();
		// An empty token is still sent as an empty header value.
		headers.put("token", token);
		headers.put("ClientID",
				URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
		headers.put("phoneInfo",
				URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
		headers.put("X-HD-Token", token);
		return headers;
	}

	@Override
	public void onGet(String url, Map params, RequestListener listener) {
		if (PatchProxy.proxy(new Object[]{url, params, listener}, this, changeQuickRedirect, false, 315, new Class[]{String.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onGet(url, addTplParam(params), listener);
	}

	@Override
	public Object parserTask(String result) throws Exception {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 312, new Class[]{String.class}, Object.class);
		if (proxy.isSupported) {
			return proxy.result;
		}
		// Malformed JSON throws JSONException, which leaves this method through its throws clause.
		JSONObject json = new JSONObject(result);

		boolean isSuccess = json.optBoolean(SUCCESS_KEY);//["success"];
		// optString gives "" when result is missing, so the equals check below cannot see null.
		String resultStatus = json.optString(RESULT_KEY);

		if (isSuccess) {
			errorCode = code;
			message = json.optString(MSG_KEY);//["msg"];
			
			// isNull is true both when the key is absent and when it holds JSON null. If datas
			// exists but is not an object, for example an array, the whole reply is parsed
			// instead.
			if (!json.isNull(DATAS_KEY)) {
				JSONObject dataJson = json.optJSONObject(DATAS_KEY);//["datas"];
				if(null != dataJson){
					return requestListener.onParserBody(dataJson);
				}else{
					return requestListener.onParserBody(json);
				}
			} else if (json.isNull("data")) {
				// With neither datas nor data present, the whole reply is treated as the body.
				return requestListener.onParserBody(json);
			} else {
				JSONObject dataJson = json.optJSONObject("data");//["data"];
				if(null != dataJson){
					return requestListener.onParserBody(dataJson);
				}else{
					return requestListener.onParserBody(json);
				}
			}
		} else if (resultStatus.equals("OK")) {
			// This path does not read msg, so message keeps its previous value.
			errorCode = code;

			if (!json.isNull(DATAS_KEY)) {
				JSONObject dataJson = json.optJSONObject(DATAS_KEY);//["datas"];
				if(null != dataJson){
					// requestListener must be set before a successful reply is parsed; this and
					// every other success branch call it directly.
					return requestListener.onParserBody(json.getJSONObject(DATAS_KEY));
				}else{
					return requestListener.onParserBody(json);
				}
			}else {
				return requestListener.onParserBody(json);
			}
		} else {
			// 错误信息可能在 "error" 对象中，也可能在顶层字段中
			if (json.has("error")) {
				// optJSONObject returns null when "error" is not an object, for example a plain
				// string, and control moves to the else branch.
				JSONObject error = json.optJSONObject("error");
				if (null != error) {
					// optInt gives 0 for a missing code. Example: {"errorCode":5,"msg":"x"} reads
					// code as 0, falls back to 5, and message becomes "x".
					errorCode = error.optInt("code");
	        		if(errorCode == 0){
	        			// An error object without a code is still a failure, never the success code.
	        			errorCode = error.optInt("errorCode", -1);
	        		}
	        		message = error.optString("msg");
				} else {
					errorCode = -1;
					message = json.optString("msg");
				}
			} else if (json.has("errorCode")) {
				// Only the code is read here; message keeps its default or earlier value.
				errorCode = json.optInt("errorCode");
			} else if (json.has("msg")) {
				message = json.optString("msg");// MSG_KEY
			}
		}
		// Reached only by failure replies; every success and "OK" branch returns above.
		return null;
	}
	
	public void postRequest(String url, Map<String, String> headers, Map params, Map<String, Object> posts,
			RequestListener listener) {
		if (PatchProxy.proxy(new Object[]{url, headers, params, posts, listener}, this, changeQuickRedirect, false, 316, new Class[]{String.class, Map.class, Map.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
			return;
		}
		// Adds tpl through the same in-place change as onGet, then sends params as the query and
		// posts as the body.
		params = addTplParam(params);
		super.onPost(url, params, posts, listener);
	}
}

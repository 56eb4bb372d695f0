/*
 * Base request for JSON replies shaped as a success flag with a data object, or an error object
 * with a message. GETs through onGet and POSTs through postRequest get the tpl parameter, and
 * headers carry the static token and device fields. parserTask logs the raw reply, sets errorCode
 * and message, and passes data to the listener's onParserBody. finishTask then reports success,
 * failure or a toast from those fields. Each overridden method first calls PatchProxy.proxy and
 * returns that result when isSupported is true.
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
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.util.SPUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewBaseRequest<T> extends BaseRequest {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "CCNewBaseRequest";
	public final int code = 0;
	private static final String SUCCESS_KEY = "success";
	/**
	 * The body key is "data" and the error text key is "message", not "datas" and "msg".
	 */
	private static final String DATA_KEY = "data";
	private static final String MESSAGE_KEY = "message";
	public static final String TPL_KEY = "tpl";

	protected RequestCallback<T> callback;
	protected int errorCode = -1;
    /**
     * Static and shared by every NewBaseRequest instance, separate from LegacyRequest.token, and
     * sent in both token headers.
     */
    protected static  String token = "";
	protected String message = "default_error";

	public NewBaseRequest() { }

	public NewBaseRequest(Context context, RequestCallback<T> callback) {
		super(context);
		this.callback = callback;
	}

	public NewBaseRequest(RequestCallback<T> callback) {
		this.callback = callback;
	}

	private Map<String, String> addTplParam(Map<String, String> params) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 320, new Class[]{Map.class}, Map.class);
		if (proxy.isSupported) {
			return (Map<String, String>) proxy.result;
		}
		if (null == params)
			params = new HashMap();

		// Overwrites any tpl the caller supplied; without a stored value it is "20".
		params.put(TPL_KEY, String.valueOf(SPUtil.getInstance().getInt(TPL_KEY, 20)));
		return params;
	}

	@Override
	public void finishTask(Object result) {
		if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 319, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// onHandleCode returning true suppresses both the success and the failure report.
		if (null == requestListener || !requestListener.onHandleCode(errorCode, message, result)) {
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
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Map.class);
		if (proxy.isSupported) {
			return (Map<String, String>) proxy.result;
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("version", Tools.getVersionName());
		headers.put("SDKVersion", "4.1.0");
		// 获取设备信息
		if (DWLiveEngine.deviceInfo == null)
			DWLiveEngine.deviceInfo = new DeviceInfo();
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
		if (PatchProxy.proxy(new Object[]{url, params, listener}, this, changeQuickRedirect, false, 321, new Class[]{String.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onGet(url, addTplParam(params), listener);
	}

	@Override
	public Object parserTask(String result) throws Exception {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 318, new Class[]{String.class}, Object.class);
		if (proxy.isSupported) {
			return proxy.result;
		}
		// Logs the full raw reply, including any body data.
		ELog.d(TAG, " parserTask  " + result);
		JSONObject json = new JSONObject(result);

		boolean isSuccess = json.optBoolean(SUCCESS_KEY);//["success"];
		if (isSuccess) {
			errorCode = code;
			// When data is absent or not an object, this returns null with errorCode already 0, so
			// finishTask reports success with a null result.
			JSONObject dataJson = json.optJSONObject(DATA_KEY);
			if (null != dataJson) {
				return requestListener.onParserBody(dataJson);
			}
		} else {
			// A failure reply without "error" leaves errorCode and message as they were, -1 and
			// "default_error" on a fresh instance.
			if (json.has("error")) {
				JSONObject error = json.optJSONObject("error");
				if (null != error) {
					errorCode = error.optInt("code");
					message = error.optString(MESSAGE_KEY);
				}
				// Whatever code was read above, errorCode leaves this branch as -1; only message
				// keeps what was read from the error object.
				errorCode = -1;
			}
		}
		return null;
	}

	public void postRequest(String url, Map<String, String> headers, Map params, Map<String, String> posts,
							RequestListener listener) {
		if (PatchProxy.proxy(new Object[]{url, headers, params, posts, listener}, this, changeQuickRedirect, false, 322, new Class[]{String.class, Map.class, Map.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
			return;
		}
		// Adds tpl to params, then sends params as the query and posts as the body through onPost.
		super.onPost(url, addTplParam(params), posts, listener);
	}
}

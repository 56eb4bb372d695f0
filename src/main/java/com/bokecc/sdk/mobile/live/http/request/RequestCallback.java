package com.bokecc.sdk.mobile.live.http.request;

/**
 * 回调函数，请求成功后的回调
 * 
 * 
 * @param <T>
 */
public interface RequestCallback<T> {
	/**
	 * @param result
	 *            服务器返回的结果
	 */
	void onSuccess(T result);
	
	/**
	 * @param errorCode
	 *            请求失败错误码
	 * @param errorMsg
	 *            请求失败错误信息
	 */
	void onFailure(int errorCode, String errorMsg);
}

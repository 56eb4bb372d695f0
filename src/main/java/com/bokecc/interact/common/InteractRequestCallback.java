package com.bokecc.interact.common;

/**
 * 请求回调
 */
public interface InteractRequestCallback<T> {
	
	/**
	 * 请求失败
	 * @param errCode 错误code
	 * @param errMsg 错误信息
	 */
	void onFailure(String errCode, String errMsg);
	
	/**
	 * 请求成功
	 * @param data 数据实体
	 * */
	void onSuccess(T data);

}

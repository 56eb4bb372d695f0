/*
 * Holds one HTTP request's url, method, POST body type and parameter map, built through
 * OKHttpOptionsBuilder. The builder collects values with chained setters. build rejects an empty
 * url and copies the fields into a new options object, and clone does the same from an existing
 * one. In both cases the params map is shared, not copied.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.R;

import java.util.HashMap;
import java.util.Map;

public class OKHttpOptions {

	/**
	 * GET请求
	 */
	public static final int GET = 1;

	/**
	 * POST请求
	 */
	public static final int POST = 1 << 1;

	/**
	 * POST使用表单请求
	 */
	public static final int POST_FROM = 1;

	/**
	 * POST使用json请求
	 */
	public static final int POST_JSON = 0;

	private OKHttpOptions(String url) {
		this.url = url;
	}

	private String url;

	/**
	 * 请求方式
	 */
	private int method = GET;

	/**
	 * Defaults to 0, the value of POST_JSON; compare it against POST_FROM and POST_JSON, not the
	 * method constants, since GET shares the value 1 with POST_FROM.
	 */
	private int postType = 0;

	/**
	 * 请求参数列表
	 */
	private Map<String, Object> params;

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public int getPostType() {
		return this.postType;
	}

	public static class OKHttpOptionsBuilder {

		public OKHttpOptionsBuilder url(String url) {
			this.url = url;
			return this;
		}

		public OKHttpOptionsBuilder method(int method) {
			this.method = method;
			return this;
		}

		public OKHttpOptionsBuilder param(String key, String value) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key,value},this, changeQuickRedirect, false, 782, new Class[]{String.class,String.class}, OKHttpOptionsBuilder.class);
			if(proxy.isSupported){
				return (OKHttpOptionsBuilder) proxy.result;
			}
			// Created on first use; later calls add to the same map, and a repeated key keeps the
			// last value.
			if (params == null) {
				synchronized (this) {
					if (params == null) {
						params = new HashMap<>();
					}
				}
			}
			params.put(key, value);
			return this;
		}

		public OKHttpOptionsBuilder params(Map<String, Object> params) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params},this, changeQuickRedirect, false, 783, new Class[]{Map.class}, OKHttpOptionsBuilder.class);
			if(proxy.isSupported){
				return (OKHttpOptionsBuilder) proxy.result;
			}
			// With no map yet, the caller's map is adopted by reference, so later param calls
			// write into it; otherwise its entries are merged in, overriding equal keys.
			if (this.params == null) {
				this.params = params;
			} else {
				this.params.putAll(params);
			}
			return this;
		}

		public OKHttpOptionsBuilder postType(int type) {
			this.postType = type;
			return this;
		}

		public OKHttpOptions build() {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 784, new Class[0], OKHttpOptions.class);
			if(proxy.isSupported){
				return (OKHttpOptions) proxy.result;
			}
			// A null or empty url fails here with a localized message, so every built options
			// object carries a non-empty url.
			if (TextUtils.isEmpty(url)) {
				throw new NullPointerException(Tools.getString(R.string.cc_error_url_no_init));
			}
			OKHttpOptions options = new OKHttpOptions(url);
			options.method = method;
			options.postType = postType;
			// The builder keeps this same map, so param calls made after build also change the
			// built options.
			options.params = params;
			return options;
		}

		private String url;
		/**
		 * GET unless method() is called, as for options made without a builder.
		 */
		private int method = GET;
		private int postType;
		private Map<String, Object> params;
		public static ChangeQuickRedirect changeQuickRedirect;
	}

	@Override
	public OKHttpOptions clone() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 781, new Class[0], OKHttpOptions.class);
		if(proxy.isSupported){
			return (OKHttpOptions) proxy.result;
		}
		OKHttpOptions options = new OKHttpOptions(url);
		options.method = method;
		options.postType = postType;
		// The clone shares the params map with this instance; a change to either one's map shows
		// in the other.
		options.params = params;
		return options;
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Wraps an OkHttp request or response body in a progress-reporting body that reports to a
 * ProgressListener. Both overloads first let the patch redirect answer the call, then reject null
 * arguments through checkNull, then construct the matching wrapper.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import com.bokecc.okhttp.RequestBody;
import com.bokecc.okhttp.ResponseBody;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BodyFactory {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Throwing here keeps the class static-only, even against reflective construction.
	 */
	private BodyFactory() {
		throw new UnsupportedOperationException();
	}

	private static void checkNull(Object obj, ProgressListener listener) {
		// When the patch proxy reports the call as handled, the null check below is skipped
		// entirely.
		if (PatchProxy.proxy(new Object[]{obj,listener},null, BodyFactory.changeQuickRedirect,true,759,new Class[]{Object.class, ProgressListener.class},Void.TYPE).isSupported) {
			return;
		}
		if (obj == null || listener == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * Returns a ProgressRequestBody around body; a null body or listener ends in
	 * NullPointerException rather than a wrapper.
	 */
	public static RequestBody getBodyWithProgress(RequestBody body, ProgressListener listener) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body, listener}, null, BodyFactory.changeQuickRedirect, true, 760, new Class[]{RequestBody.class, ProgressListener.class}, RequestBody.class);
		if (proxy.isSupported) {
			return (RequestBody) proxy.result;
		}
		checkNull(body, listener);
		return new ProgressRequestBody(body, listener);
	}

	public static ResponseBody getBodyWithProgress(ResponseBody body, ProgressListener listener) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body, listener}, null, BodyFactory.changeQuickRedirect, true, 761, new Class[]{ResponseBody.class, ProgressListener.class}, ResponseBody.class);
		if (proxy.isSupported) {
			return (ResponseBody) proxy.result;
		}
		checkNull(body, listener);
		return new ProgressResponseBody(body, listener);
	}
}

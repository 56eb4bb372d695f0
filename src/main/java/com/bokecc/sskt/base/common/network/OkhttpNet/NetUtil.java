/*
 * Answers whether the device's active network is available, optionally limited to the Wi-Fi or
 * mobile type. Each call reads the active NetworkInfo from ConnectivityManager afresh, so nothing
 * is cached.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class NetUtil {

	private NetUtil() {

	}

	public static boolean isNetworkAvailable(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 778, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		// A missing connectivity service and a null active network both produce false rather than
		// an exception.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// isAvailable reports whether a connection is possible, which differs from the
			// isConnected check used by NetStatusReceive; a network can be available yet not
			// connected.
			return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
		}
		return false;
	}

	public static boolean isWifiAvailable(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 779, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// Only the active network is checked, so when Wi-Fi and mobile are both up, whichever
			// is active decides; at most one of isWifiAvailable and isMobileAvailable is true at a
			// time.
			return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isAvailable();
		}
		return false;
	}

	public static boolean isMobileAvailable(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 780, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isAvailable();
		}
		return false;
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Posts one file with extra form parameters and forwards the outcome to a CCRequestCallback. The
 * constructor puts the file in a one-entry map keyed by its name and hands it to the inherited
 * onPostFile with an anonymous listener. That listener turns failures into onFailure and successes
 * into onSuccess with the string form of the data.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传单个文件
 *
 */
public class MultipartUploadImageViewRequest extends CCBaseRequest {

	public MultipartUploadImageViewRequest(Context context, String url, File file, Map<String, String> params, final CCRequestCallback callback) {

		Map<String, File> files = new HashMap<>();
		// Keyed by file.getName(), so a null file throws NullPointerException here before any
		// request is made.
		files.put(file.getName(), file);
		onPostFile(url, (Map) params, files, new RequestListener() {

			@Override
			public void onRequestFailed(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode),msg},this, changeQuickRedirect, false, 772, new Class[]{Integer.TYPE,String.class}, Void.TYPE).isSupported) {
					return;
				}
				callback.onFailure(errorCode, msg);
			}

			@Override
			public void onRequestSuccess(Object data) {
				if (PatchProxy.proxy(new Object[]{data},this, changeQuickRedirect, false, 771, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				// The callback always receives a String: whatever object arrives is reduced with
				// toString(), so a null data would throw here.
				callback.onSuccess(data.toString());
			}

			@Override
			public boolean onHandleCode(int errorCode, String msg, Object obj) {
				return false;
			}

			@Override
			public Object onParserBody(JSONObject obj) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj},this, changeQuickRedirect, false, 770, new Class[]{JSONObject.class}, Object.class);
				if (proxy.isSupported) {
					return proxy.result;
				}
				// Sets the inherited responseCode to 0, then hands back the JSON object unchanged
				// as the parsed body.
				responseCode = 0;
				return obj;
			}

			// Cancellation is swallowed: the callback receives neither onFailure nor onSuccess.
			@Override
			public void onRequestCancel() {
			}
		}, Tools.getString(R.string.cc_upload_file_tip));
	}

	public static ChangeQuickRedirect changeQuickRedirect;

}

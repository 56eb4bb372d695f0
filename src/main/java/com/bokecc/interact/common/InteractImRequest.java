/*
 * Fetches IM connection info with a GET that is sent as soon as the object is built, with the
 * object acting as its own RequestListener. A JSON body holding a code key becomes a RequestError
 * and reaches onRequestFailed. Any other body becomes an ImInfo and reaches onRequestSuccess,
 * which hands it to the callback. A failure is retried up to twice before the callback hears of
 * it, and state drops to 0 when the request succeeds, is given up or is cancelled, which is what
 * isRunning reads.
 */
package com.bokecc.interact.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.pojo.ImInfo;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * io请求实体
 */
public class InteractImRequest extends InteractBaseRequest implements RequestListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 0 idel  1 running
	 */
	private AtomicInteger state = new AtomicInteger();

	public InteractImRequest(String token,InteractRequestCallback<ImInfo> callback) {
		super(token,callback);
		// Marked running before the GET starts, so isRunning is true from construction onward.
		state.set(1);
		String url = "https://interactive.example/imInit";
		onGet(url, null, this);
	}

	public boolean isRunning() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return (Boolean) result.result;
		} else {
			return state.get() == 1;
		}
	}

	@Override
	public void finishTask(Object backName) throws Exception {
		if(PatchProxy.proxy(new Object[]{backName}, this, changeQuickRedirect, false, 5, new Class[]{Object.class}, Void.TYPE).isSupported){
			return;
		} else {
			super.finishTask(backName);
			return;
		}
	}

	@Override
	public Object onParserBody(JSONObject object) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 6, new Class[]{JSONObject.class}, Object.class);
		if(result.isSupported){
			return result.result;
		} else {
			if(object.has("code")){
				return new RequestError(object);
			}
			return new ImInfo(object);
		}
	}

	@Override
	public boolean onHandleCode(int requestCode, String body, Object timer) {
		return false;
	}

	@Override
	public void onRequestCancel() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Void.TYPE).isSupported){
			return;
		} else
			state.set(0);
	}

	@Override
	public void onRequestFailed(int errorCode, String backName) {
		if(PatchProxy.proxy(new Object[]{new Integer(errorCode), backName}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
			return;
		} else {
			int current = this.retryCount;
			// retryCount starts at 0, so failures at counts 0 and 1 each reissue the GET, and the
			// third failure goes to the callback: three attempts in total.
			if(current < 2) {
				this.retryCount = current + 1;
				String url = "https://interactive.example/imInit";
				onGet(url, null, this);
			} else {
				state.set(0);
				if (callback != null)
					callback.onFailure(String.valueOf(errorCode), backName);
			}
			return;
		}
	}

	@Override
	public void onRequestSuccess(Object object) {
		if(PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 7, new Class[]{Object.class}, Void.TYPE).isSupported){
			return;
		} else {
			state.set(0);
			if(callback != null) {
				if(object instanceof ImInfo) {
					this.callback.onSuccess((ImInfo)object);
				} else {
					// With a callback set, a result that is not an ImInfo, such as a raw body
					// string, is treated as a failure and counts toward the retries.
					onRequestFailed(-1, "");
				}
			}
			return;
		}
	}
}

/*
 * Connects registered interactive events to one socket. registEvent records each listener by event
 * name, creates the socket on first use, and fetches IM info through InteractImRequest when the
 * socket is idle and has no server addresses. A successful fetch builds master and backup URLs and
 * connects the socket, which calls back onConnected or onFailed; these broadcast to every listener
 * while needCallback is set. release removes a listener, and tears down the socket, listeners and
 * pending request when socket.releaseEvent returns true.
 */
package com.bokecc.interact.manager.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.api.InteractService;
import com.bokecc.interact.common.InteractImRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.ImInfo;
import com.bokecc.interact.socket.SocketCallBack;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * socket管理impl
 */
public class InteractSocketManager implements InteractService, SocketCallBack {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "InteractSocketmanager";
	private final String PARAM_SEPARATOR = "&";
	private String token;
	private String roomId;
	private String userId;
	// socket管理
	private com.bokecc.interact.socket.InteractSocketManager socket;
	// 请求ip地址
	private InteractImRequest request;
	private Map<String, InteractListener> listeners = new HashMap<String, InteractListener>();
	// 是否需要通知listener,连接成功通知一次后置为false
	private AtomicBoolean needCallback = new AtomicBoolean(true);
	
	public InteractSocketManager() {
	}

	@Override
	public void registEvent(String eventName, String token, String userId,
                            String roomId, InteractListener listener, ModelCallBack call) {
		if(PatchProxy.proxy(new Object[]{eventName, token, userId, roomId, listener, call}, this, changeQuickRedirect, false, 15,
				new Class[]{String.class, String.class, String.class, String.class, InteractListener.class, ModelCallBack.class}, Void.TYPE).isSupported){
			return;
		}
		// These are shared by all events: the newest registration's values are used for every
		// later IM request and URL, whichever event they came from.
		this.token = token;
		this.userId = userId;
		this.roomId = roomId;
		if (socket == null) {
			socket = new com.bokecc.interact.socket.InteractSocketManager(this);
		}
		LogUtils.i(TAG, "registEvent " + eventName + "  status = " + socket.getConnectState());
		// A second registration under the same name replaces the earlier listener.
		this.listeners.put(eventName, listener);
		socket.registEvent(eventName, call);
		// 状态3通知连接失败,状态2通知已连接,状态0且无服务地址时请求im地址
		if (socket.getConnectState() != 1) {
			if (socket.getConnectState() == 3) {
				if (listener != null) {
					listener.onConnectFailure();
				}
			} else if (socket.getConnectState() == 2) {
				if (listener != null) {
					listener.onConnect();
				}
			} else if (socket.getConnectState() == 0) {
				LogUtils.i(TAG, "registEvent socket is visible = "
						+ socket.hasServerUrls() + "  request is running = "
						+ (request != null && !request.isRunning()));
				if (!socket.hasServerUrls()) {
					// A new IM request starts when none exists or the last one has ended (for
					// example it failed); a running request is left to finish.
					if (request == null || !request.isRunning()) {
						requestImInfo();
					}
				}
			}
		}
	}

	/**
	 * 请求im信息
	 */
	private void requestImInfo() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE).isSupported){
			return;
		}
		LogUtils.i(TAG, "getIM ");
		InteractRequestCallback<ImInfo> callback = new InteractRequestCallback<ImInfo>() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onSuccess(ImInfo imInfo) {
				if(PatchProxy.proxy(new Object[]{imInfo}, this, changeQuickRedirect, false, 21, new Class[]{ImInfo.class}, Void.TYPE).isSupported){
					return;
				}
				request = null;
				// The URLs carry the token from ImInfo, not the channel token that was sent as the
				// HTTP header.
				socket.connect(buildImUrl(imInfo.getMaster(), imInfo.getToken()),
						buildImUrl(imInfo.getBackup(), imInfo.getToken()));
			}
			
			@Override
			public void onFailure(String errCode, String errMsg) {
				if(PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 22, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
					return;
				}
				// A fetch that failed after its retries, or whose body would not parse, reaches
				// listeners as a connection failure.
				onFailed();
			}
		};
		// Building the request sends it; keeping the reference lets registEvent check whether it
		// is still running and lets release cancel it.
		request = new InteractImRequest(token,callback);
	}

	/**
	 * socket连接成功
	 */
	@Override
	public void onConnected() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE).isSupported){
			return;
		}
		LogUtils.i(TAG, "onConnect " + listeners.size() + "isNeesCallBack = " + needCallback.get());
		// Only the first onConnected after a reset notifies; listeners registered afterwards learn
		// of the connection through registEvent's state 2 branch.
		if (needCallback.get()) {
			needCallback.set(false);
			for (Map.Entry<String, InteractListener> entry : listeners.entrySet()) {
				entry.getValue().onConnect();
			}
		}

	}

	/**
	 * socket连接失败
	 */
	@Override
	public void onFailed() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE).isSupported){
			return;
		}
		LogUtils.i("InteractSocketmanager", "onConnect " + listeners.size() + "   isNeesCallBack = " + needCallback.get());
		// Failures are broadcast only while needCallback is still true, that is, before a
		// connection has been reported; once onConnected clears it, later failures reach no
		// listener here.
		if (needCallback.get()) {
			needCallback.set(true);
			for (Map.Entry<String, InteractListener> entry : listeners.entrySet()) {
				entry.getValue().onConnectFailure();
			}
		}
	}

	/**
	 * 拼接im连接地址
	 */
	private String buildImUrl(String host, String token) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{host, token}, this, changeQuickRedirect, false, 20, new Class[]{String.class, String.class}, String.class);
		if(result.isSupported){
			return (String)result.result;
		} else {
			StringBuffer tokenBuffer = new StringBuffer();
			tokenBuffer.append("https://").append(host).append("?").append("userId=")
					.append(userId).append(PARAM_SEPARATOR).append("roomId=").append(roomId)
					.append(PARAM_SEPARATOR).append("token=").append(token)
					.append(PARAM_SEPARATOR).append("clientType=")
					.append("ANDROID").append(PARAM_SEPARATOR).append("clientVersion=")
					.append("1.0.0");
			return tokenBuffer.toString();
		}
	}

	@Override
	public void reConnect() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], Void.TYPE).isSupported){
			return;
		}
		LogUtils.i(TAG, "reConnect ");
		// Needs the socket created by registEvent and not yet dropped by release.
		socket.reConnect();
	}

	@Override
	public void release(String eventName) {
		if(PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 14, new Class[]{String.class}, Void.TYPE).isSupported){
			return;
		}
		LogUtils.i(TAG, "releaseEvent " + eventName);
		listeners.remove(eventName);
		// When socket.releaseEvent returns true, everything tied to this connection is dropped:
		// the remaining listeners, any pending IM fetch and the socket itself, so the next
		// registEvent builds a new socket.
		if (socket != null && socket.releaseEvent(eventName)) {
			listeners.clear();
			if (request != null) {
				request.cancleRequest();
				request = null;
			}
			socket = null;
			// The next connection is reported to the listeners registered for it.
			needCallback.set(true);
		}
	}
}

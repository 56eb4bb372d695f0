/*
 * Process-wide entry point for interactive events: getInstance returns one shared manager, and
 * each operation logs and then forwards to the InteractSocketManager it owns, which keeps the
 * listeners and the connection. Every method first offers its call to PatchProxy and stops there
 * when that reports isSupported.
 */
package com.bokecc.interact.manager.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.InteractManager;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.api.InteractService;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 管理单例
 */
public class InteractManagerImpl implements InteractManager {

    private static final String TAG = "###InteractManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created along with the instance, so all callers of getInstance share one set of registered
     * events and one connection.
     */
    private InteractService socketManager = new InteractSocketManager();

    public static InteractManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so the holder below is the only place an instance is made.
     */
    private InteractManagerImpl() {
        LogUtils.d(TAG, "InteractManager init");
    }

    @Override
    public void registEvent(String eventName, String token, String userId,
                            String roomId, InteractListener listener, ModelCallBack call) {
        if(PatchProxy.proxy(new Object[]{eventName, token, userId, roomId, listener, call}, this, changeQuickRedirect, false, 12,
                new Class[]{String.class, String.class, String.class, String.class, InteractListener.class, ModelCallBack.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtils.i(TAG, "registEvent " + eventName);
        socketManager.registEvent(eventName, token, userId, roomId, listener,
                call);
    }

    @Override
    public void release(String eventName) {
        if(PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 11, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtils.i(TAG, "release " + eventName);
        socketManager.release(eventName);
    }

    @Override
    public void reConnect() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13, new Class[0], Void.TYPE).isSupported){
            return;
        }
        LogUtils.i(TAG, "reConnect ");
        socketManager.reConnect();
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the manager is built
     * lazily and its constructor runs once.
     */
    private static class SingletonHolder {
        public static InteractManager INSTANCE = new InteractManagerImpl();
    }

}

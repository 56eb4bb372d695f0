/*
 * Socket listener for one registered event. It drops calls whose first argument is null or empty
 * and posts the rest to the manager's main-thread handler.
 */
package com.bokecc.interact.socket;

import com.bokecc.interact.ModelCallBack;

public class RegisteredEventListener extends InteractSocketManager.BaseEventListener {

    final InteractSocketManager outer;
    ModelCallBack listener;

    RegisteredEventListener(InteractSocketManager manager, String eventName, ModelCallBack callBack,
                            ModelCallBack subListener) {
        // A qualified superclass call, needed because BaseEventListener is an inner class of the
        // manager.
        manager.super(eventName, callBack);
        outer = manager;
        listener = subListener;
    }

    @Override
    public void setCallBack(ModelCallBack callBack) {
        super.setCallBack(callBack);
        // Keeps listener in step with the base callback. EventDispatchTask reads listener when it
        // runs, so later events reach the new callback.
        listener = callBack;
    }

    @Override
    public void call(Object... args) {
        super.call(args);
        if (args[0] == null || args[0].toString().isEmpty()) {
            return;
        }
        // 放入主线程中调用
        outer.handler.post(new EventDispatchTask(this, args));
    }
}

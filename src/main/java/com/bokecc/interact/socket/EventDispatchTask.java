package com.bokecc.interact.socket;

/**
 * Delivers one event on the main thread to the event's current callback.
 */
public class EventDispatchTask implements Runnable {

    final Object[] args;
    final RegisteredEventListener registeredListener;

    EventDispatchTask(RegisteredEventListener listener, Object[] data) {
        registeredListener = listener;
        this.args = data;
    }

    @Override
    public void run() {
        if (registeredListener.listener != null) {
            // Only the first argument is passed on. The caller has already ensured it is non-null
            // and non-empty.
            registeredListener.listener.onResult(registeredListener.eventName, args[0].toString());
        }
    }
}

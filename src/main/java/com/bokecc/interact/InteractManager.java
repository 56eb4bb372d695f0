/*
 * Contract for registering a named event with a connection callback and a result callback,
 * releasing the event, and reconnecting.
 */
package com.bokecc.interact;

public interface InteractManager {

    void registEvent(String url, String eventName, String server, String agent,
                     InteractListener interactListener, ModelCallBack interactModelCallBack);

    void release(String eventName);

    void reConnect();
}

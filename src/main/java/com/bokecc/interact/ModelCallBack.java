/*
 * Receives a socket event's name together with its first argument as a string.
 */
package com.bokecc.interact;

public interface ModelCallBack {

    void onResult(String eventName, String args);
}

/*
 * Callback for the connection outcome; InteractSocketManager posts both methods to the main
 * thread.
 */
package com.bokecc.interact.socket;

public interface SocketCallBack {

    void onConnected();

    void onFailed();
}

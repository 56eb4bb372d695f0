/*
 * The values stored in InteractSocketManager's connectState; reConnect will not start while the
 * state is CONNECTING or CONNECTED.
 */
package com.bokecc.interact.socket;

public interface SocketState {
    int STATE_IDLE = 0;

    int STATE_CONNECTING = 1;

    int STATE_CONNECTED = 2;

    int STATE_RECONNECT_FAILED = 3;
}

/*
 * Receives the connection outcome: onConnect on success, onConnectFailure on failure.
 */
package com.bokecc.interact;

public abstract class InteractListener {

    public abstract void onConnect();

    public abstract void onConnectFailure();
}

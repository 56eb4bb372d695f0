package com.bokecc.sdk.mobile.live.Exception;

/**
 * Stand-in for the CC live SDK's login error (no registry serves the SDK).
 */
public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}

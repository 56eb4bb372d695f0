package com.bokecc.sdk.mobile.exception;

/**
 * Replacement of the CC VOD SDK's download error codes (no registry serves the SDK).
 */
public enum ErrorCode {
    NETWORK_ERROR(1), PROCESS_FAIL(2), INVALID_REQUEST(3);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}

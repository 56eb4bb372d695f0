package com.koo96.sdk;

/**
 * Replacement of the koo96 SDK's download task (no registry serves the SDK). Status: 2 waiting,
 * 3 downloading, 4 completed, 5 failed, 7 stopped.
 */
public class DownloadInfo {

    private final String id;
    private final int status;

    DownloadInfo(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}

package com.koo96.sdk;

/**
 * Replacement of the koo96 SDK's download task (no registry serves the SDK).
 */
public class DownloadInfo {

    private final String id;

    DownloadInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

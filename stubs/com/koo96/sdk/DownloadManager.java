package com.koo96.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the koo96 SDK's download manager (no registry serves the SDK).
 */
public final class DownloadManager {

    private static final List<DownloadInfo> tasks = new ArrayList<>();

    public static synchronized List<DownloadInfo> listDownloadInfo() {
        return new ArrayList<>(tasks);
    }

    public static synchronized void stop(String id) {
    }

    public static synchronized void pauseAll() {
    }
}

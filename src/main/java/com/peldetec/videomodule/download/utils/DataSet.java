package com.peldetec.videomodule.download.utils;

import com.peldetec.videomodule.download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video module's downloads, keyed by title, in the order they were queued. The module keeps
 * them in ObjectBox, whose native library cannot load here, so they are kept for the process.
 */
public class DataSet {

    /**
     * LinkedHashMap keeps insertion order. Putting a title again replaces its value but keeps its
     * first position.
     */
    private static final Map<String, DownloadInfo> downloadInfoMap = new LinkedHashMap<>();

    public static synchronized boolean hasDownloadInfo(String title) {
        return downloadInfoMap.containsKey(title);
    }

    public static synchronized void addDownloadInfo(DownloadInfo downloadInfo) {
        downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
    }

    public static synchronized List<DownloadInfo> getDownloadInfos() {
        // Returns a copy, so callers can iterate it while others add to the map.
        return new ArrayList<>(downloadInfoMap.values());
    }
}

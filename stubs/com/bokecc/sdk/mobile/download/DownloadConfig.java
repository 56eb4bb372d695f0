package com.bokecc.sdk.mobile.download;

/**
 * Replacement of the CC VOD SDK's download request (no registry serves the SDK): what to fetch,
 * under which title, with which cover.
 */
public class DownloadConfig {

    final String videoUrl;
    final String title;
    final String coverUrl;

    public DownloadConfig(String videoUrl, String videoId, String title, int format, int definition,
                          String coverUrl, int downloadMode, String marqueeData) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.coverUrl = coverUrl;
    }
}

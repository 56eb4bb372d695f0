/*
 * Callback type that DownloadService calls with each DownloadInfo status change it forwards to its
 * listeners.
 */
package com.talrivel.download.service;

import com.koo96.sdk.DownloadInfo;

public interface DownloadStatusListener {
    void onDownloadStatus(DownloadInfo info);
}

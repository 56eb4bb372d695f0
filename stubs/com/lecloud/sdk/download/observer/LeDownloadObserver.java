package com.lecloud.sdk.download.observer;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.LinkedHashMap;

/**
 * Replacement of the lecloud SDK's download observer (no registry serves the SDK); called on
 * the main thread.
 */
public interface LeDownloadObserver {

    void onGetVideoInfoRate(LeDownloadInfo info, LinkedHashMap<String, String> rates);

    void onDownloadInit(LeDownloadInfo info, String id);

    void onDownloadFailed(LeDownloadInfo info, String msg);

    void onDownloadSuccess(LeDownloadInfo info);

    void onDownloadProgress(LeDownloadInfo info);

    void onDownloadStop(LeDownloadInfo info);

    void onDownloadWait(LeDownloadInfo info);

    void onDownloadStart(LeDownloadInfo info);

    void onDownloadCancel(LeDownloadInfo info);
}

package com.koo96.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement of the koo96 SDK's download manager (no registry serves the SDK). A task's id is
 * "url.mode.n"; its file is "<root folder>/<last path segment of the url up to its first dot>".
 * The tasks are kept and fetched by the lecloud replacement's DownloadCenter (the task id is its
 * user key), so one engine serves both SDKs. A path without a host is fetched from the app's
 * backend (system property "jcyikao.host"). Callbacks come on the main thread.
 */
public final class DownloadManager {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static String rootDir;
    private static OnDownloadStatusChangedListener statusListener;

    private static final LeDownloadObserver observer = new LeDownloadObserver() {
        @Override
        public void onGetVideoInfoRate(LeDownloadInfo info, LinkedHashMap<String, String> rates) {
        }

        @Override
        public void onDownloadInit(LeDownloadInfo info, String id) {
        }

        @Override
        public void onDownloadFailed(LeDownloadInfo info, String msg) {
            report(info);
        }

        @Override
        public void onDownloadSuccess(LeDownloadInfo info) {
            report(info);
        }

        @Override
        public void onDownloadProgress(LeDownloadInfo info) {
            report(info);
        }

        @Override
        public void onDownloadStop(LeDownloadInfo info) {
            report(info);
        }

        @Override
        public void onDownloadWait(LeDownloadInfo info) {
            report(info);
        }

        @Override
        public void onDownloadStart(LeDownloadInfo info) {
            report(info);
        }

        @Override
        public void onDownloadCancel(LeDownloadInfo info) {
        }
    };

    /** Fails when the root folder cannot be made, e.g. the storage is not available. */
    public static void init(final String rootDir, final OnDownloaderInitCompleteListener listener) {
        DownloadManager.rootDir = rootDir;
        center().registerDownloadObserver(observer);
        main.post(new Runnable() {
            @Override
            public void run() {
                File root = new File(rootDir);
                if (root.isDirectory() || root.mkdirs()) {
                    listener.onComplete();
                } else {
                    listener.onError(new IOException("cannot make " + rootDir));
                }
            }
        });
    }

    public static String add(String url, int mode, int n) {
        String id = url + "." + mode + "." + n;
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.indexOf('.'));
        }
        String address = url.startsWith("/") ? System.getProperty("jcyikao.host", "http://localhost:8080") + url : url;
        center().addDownload(id, address, rootDir + "/" + name);
        return id;
    }

    public static void start(String id) {
        LeDownloadInfo task = find(id);
        if (task != null) {
            center().resumeDownload(task);
        }
    }

    public static void stop(String id) {
        LeDownloadInfo task = find(id);
        if (task != null) {
            center().stopDownload(task);
        }
    }

    public static void pauseAll() {
        for (LeDownloadInfo task : center().getDownloadInfoList()) {
            center().stopDownload(task);
        }
    }

    public static List<DownloadInfo> listDownloadInfo() {
        List<DownloadInfo> list = new ArrayList<>();
        for (LeDownloadInfo task : center().getDownloadInfoList()) {
            list.add(toInfo(task));
        }
        return list;
    }

    public static void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        statusListener = listener;
        center().registerDownloadObserver(observer);
    }

    private static DownloadCenter center() {
        return DownloadCenter.getInstances(null);
    }

    private static LeDownloadInfo find(String id) {
        for (LeDownloadInfo task : center().getDownloadInfoList()) {
            if (task.getUserKey().equals(id)) {
                return task;
            }
        }
        return null;
    }

    private static DownloadInfo toInfo(LeDownloadInfo task) {
        int[] statuses = {2, 3, 7, 4, 5};
        return new DownloadInfo(task.getUserKey(), statuses[task.getDownloadState()]);
    }

    private static void report(LeDownloadInfo task) {
        if (statusListener != null) {
            statusListener.onDownloadStatusChanged(toInfo(task));
        }
    }

    public interface OnDownloaderInitCompleteListener {
        void onComplete();

        void onError(Exception e);
    }

    public interface OnDownloadStatusChangedListener {
        void onDownloadStatusChanged(DownloadInfo info);
    }
}

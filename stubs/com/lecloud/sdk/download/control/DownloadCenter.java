package com.lecloud.sdk.download.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of the lecloud SDK's download center (no registry serves the SDK): it fetches each
 * task over HTTP into its file, one task at a time, resuming a stopped task where it left off
 * (Range), and tells its observers on the main thread. The koo96 replacement keeps its tasks here
 * too, so one engine serves both SDKs.
 */
public class DownloadCenter {

    private static DownloadCenter instance;

    private final List<LeDownloadInfo> tasks = new ArrayList<>();
    private final List<LeDownloadObserver> observers = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public synchronized List<LeDownloadInfo> getDownloadInfoList() {
        return new ArrayList<>(tasks);
    }

    /** Adds a task, waiting, for the given key; an existing task with that key is returned. */
    public synchronized LeDownloadInfo addDownload(String userKey, String url, String fileSavePath) {
        for (LeDownloadInfo task : tasks) {
            if (task.getUserKey().equals(userKey)) {
                return task;
            }
        }
        LeDownloadInfo task = new LeDownloadInfo(userKey, url, fileSavePath);
        tasks.add(task);
        return task;
    }

    public void resumeDownload(final LeDownloadInfo info) {
        if (info.getDownloadState() == LeDownloadInfo.RUNNING || info.getDownloadState() == LeDownloadInfo.DONE) {
            return;
        }
        setState(info, LeDownloadInfo.WAIT);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    public void retryDownload(LeDownloadInfo info) {
        resumeDownload(info);
    }

    public void stopDownload(LeDownloadInfo info) {
        if (info.getDownloadState() == LeDownloadInfo.RUNNING || info.getDownloadState() == LeDownloadInfo.WAIT) {
            setState(info, LeDownloadInfo.STOPPED);
        }
    }

    public void cancelDownload(LeDownloadInfo info, boolean deleteFile) {
        synchronized (this) {
            tasks.remove(info);
        }
        setState(info, LeDownloadInfo.STOPPED);
        if (deleteFile) {
            new File(info.getFileSavePath()).delete();
        }
        notifyObservers(info, "cancel", null);
    }

    public synchronized boolean isDownloadCompleted(String vu) {
        for (LeDownloadInfo task : tasks) {
            if (task.getVu().equals(vu)) {
                return task.getDownloadState() == LeDownloadInfo.DONE;
            }
        }
        return false;
    }

    public synchronized void registerDownloadObserver(LeDownloadObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterDownloadObserver(LeDownloadObserver observer) {
        observers.remove(observer);
    }

    private void setState(LeDownloadInfo info, int state) {
        info.setDownloadState(state);
        notifyObservers(info, state == LeDownloadInfo.WAIT ? "wait" : state == LeDownloadInfo.STOPPED ? "stop" : null, null);
    }

    private void download(LeDownloadInfo info) {
        if (info.getDownloadState() != LeDownloadInfo.WAIT) {
            return;
        }
        setState(info, LeDownloadInfo.RUNNING);
        notifyObservers(info, "start", null);
        File file = new File(info.getFileSavePath());
        file.getParentFile().mkdirs();
        try {
            long done = file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            boolean resumed = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (connection.getResponseCode() >= 400) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            done = resumed ? done : 0;
            info.setFileLength(done + connection.getContentLength());
            info.setProgress(done);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (info.getDownloadState() != LeDownloadInfo.RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.setProgress(info.getProgress() + n);
                    notifyObservers(info, "progress", null);
                }
            }
            setState(info, LeDownloadInfo.DONE);
            notifyObservers(info, "success", null);
        } catch (Exception e) {
            setState(info, LeDownloadInfo.FAILED);
            notifyObservers(info, "failed", e.getMessage());
        }
    }

    private void notifyObservers(final LeDownloadInfo info, final String event, final String message) {
        if (event == null) {
            return;
        }
        final List<LeDownloadObserver> current;
        synchronized (this) {
            current = new ArrayList<>(observers);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (LeDownloadObserver observer : current) {
                    switch (event) {
                        case "wait":
                            observer.onDownloadWait(info);
                            break;
                        case "start":
                            observer.onDownloadStart(info);
                            break;
                        case "progress":
                            observer.onDownloadProgress(info);
                            break;
                        case "stop":
                            observer.onDownloadStop(info);
                            break;
                        case "success":
                            observer.onDownloadSuccess(info);
                            break;
                        case "cancel":
                            observer.onDownloadCancel(info);
                            break;
                        default:
                            observer.onDownloadFailed(info, message);
                            break;
                    }
                }
            }
        });
    }
}

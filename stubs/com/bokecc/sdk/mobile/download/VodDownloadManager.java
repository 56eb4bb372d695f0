package com.bokecc.sdk.mobile.download;

import android.os.Environment;

import com.peldetec.videomodule.download.db.DownloadInfo;
import com.peldetec.videomodule.download.utils.DataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Replacement of the CC VOD SDK's download manager (no registry serves the SDK). Each queued
 * download is fetched over HTTP, one title at a time, into "<external storage>/download/<title>",
 * and recorded, keyed by its title, in the video module's DataSet (the store the SDK keeps its
 * downloads in): start counts the bytes fetched, end the whole length, status says how it went.
 */
public class VodDownloadManager {

    public static final int WAIT = 100;
    public static final int DOWNLOADING = 200;
    public static final int FINISH = 400;
    public static final int FAIL = 500;

    private static final VodDownloadManager INSTANCE = new VodDownloadManager();

    private final Set<String> titles = new HashSet<>();

    public static VodDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isExistDownloadInfo(String title) {
        return titles.contains(title);
    }

    public synchronized void insertDownload(final DownloadConfig config) {
        titles.add(config.title);
        final DownloadInfo info = new DownloadInfo();
        info.setTitle(config.title);
        info.setVideoId(config.videoUrl);
        info.setVideoCover(config.coverUrl);
        info.setStatus(WAIT);
        info.setCreateTime(new Date());
        DataSet.addDownloadInfo(info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (VodDownloadManager.class) {
                    download(config.videoUrl, info);
                }
            }
        }).start();
    }

    private static void download(String url, DownloadInfo info) {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        folder.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            info.setEnd(connection.getContentLength());
            info.setStatus(DOWNLOADING);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, info.getTitle()))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    info.setStart(info.getStart() + n);
                }
            }
            info.setStatus(FINISH);
        } catch (Exception e) {
            info.setStatus(FAIL);
        }
    }
}

/*
 * Downloads one video at a time over HttpURLConnection on a worker thread, steered from the main
 * thread through the binder and onStartCommand. The two threads share title, status, done, total
 * and stop as volatile fields; the worker checks status and title between chunks and quits once
 * either no longer matches, so pausing, cancelling or switching videos is done only by changing
 * those fields. A run that completes or fails ends in finish(), posted to the main thread to store
 * the outcome and broadcast it; a run stopped by pause or switch exits without finish.
 */
package com.talrivel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.utils.Address;
import com.talrivel.utils.Const;
import com.talrivel.utils.ParamsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频下载服务: fetches the video "title" (a video id of DataSet) into its file, one video at a
 * time, resuming where a pause left it. It tells the lists by the broadcast
 * "demo.service.downloading" ("title", "status" 200 downloading, 300 paused, 400 finished;
 * "errorCode" on failure) and, once a video is finished, "demo.service.downloaded".
 */
public class DownloadService extends Service {

    public static final int DOWNLOADING = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    /**
     * Made when the service is constructed on the main thread, so its posted runnables run on the
     * main looper.
     */
    private final Handler handler = new Handler();
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Video id of the current download; changing it makes a running worker stop at its next chunk.
     */
    private volatile String title;
    private volatile int status = PAUSE;
    private volatile long total;
    /**
     * Bytes in the file so far; total is done at connection time plus the reported content length.
     */
    private volatile long done;
    /**
     * True while no run is active; onStartCommand uses it to ignore a repeat request for the video
     * already running.
     */
    private volatile boolean stop = true;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoId = intent == null ? null : intent.getStringExtra("title");
        // Starts only for a video with a DataSet row and not when that same video is already
        // running; cancel sets the status back, and the new title makes any old worker quit at its
        // next chunk.
        if (videoId != null && DataSet.hasDownloadInfo(videoId) && !(videoId.equals(title) && !stop)) {
            binder.cancel();
            title = videoId;
            binder.download();
        }
        return START_NOT_STICKY;
    }

    private void download(final DownloadInfo info) {
        final String videoId = info.getVideoId() + "";
        if (info.getFilePath() == null) {
            // Default location when the row has none; the path is kept on info and saved whenever
            // that info is written back.
            info.setFilePath(Environment.getExternalStorageDirectory() + "/268VideoDownload/" + videoId + ".pcm");
        }
        File file = new File(info.getFilePath());
        file.getParentFile().mkdirs();
        try {
            // Relative video URLs get the backend host in front.
            String url = info.getVideoUrl().startsWith("http") ? info.getVideoUrl() : Address.IMAGE_NET + info.getVideoUrl();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The resume point is the partial file's length: 3,000,000 bytes on disk sends Range:
            // bytes=3000000-.
            done = file.exists() ? file.length() : 0;
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            // Only a 206 reply continues the file; any other success code, such as 200 ignoring
            // the range, restarts from byte zero and the stream below overwrites the file.
            boolean resumed = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (connection.getResponseCode() >= 400) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            done = resumed ? done : 0;
            // E.g. 3,000,000 kept plus a 2,000,000-byte partial body gives total 5,000,000, so
            // progress starts at 60.
            total = done + connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked before each write, so a pause, cancel or switch leaves the bytes
                    // written so far on disk for a later Range request.
                    if (status != DOWNLOADING || !videoId.equals(title)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                }
            }
            finish(info, FINISH, -1);
        } catch (Exception e) {
            // Any exception, the HTTP error above included, ends the run as paused with the
            // network error code, keeping the partial file for resuming.
            finish(info, PAUSE, ErrorCode.NETWORK_ERROR.Value());
        }
    }

    /** Records how the video ended and tells the lists, on the main thread. */
    private void finish(final DownloadInfo info, final int end, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String videoId = info.getVideoId() + "";
                stop = true;
                status = PAUSE;
                // Only ids still in Const get their row updated; the broadcast goes out either
                // way.
                if (Const.contains(videoId)) {
                    info.setStatus(end);
                    if (end == FINISH) {
                        info.setProgress(100);
                        info.setProgressText(binder.getProgressText());
                    }
                    DataSet.updateDownloadInfo(info, videoId);
                }
                Intent intent = new Intent("demo.service.downloading");
                intent.putExtra("title", videoId);
                intent.putExtra("status", end);
                // -1 when the video finished.
                intent.putExtra("errorCode", errorCode);
                sendBroadcast(intent);
                if (end == FINISH) {
                    sendBroadcast(new Intent("demo.service.downloaded"));
                }
            }
        });
    }

    private void sendStatus(int status) {
        Intent intent = new Intent("demo.service.downloading");
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }

    public class DownloadBinder extends Binder {

        public int getProgress() {
            // Multiplies in long before dividing: 1,500,000 of 6,000,000 bytes gives 25; while
            // total is unknown it reports 0.
            return total > 0 ? (int) (done * 100 / total) : 0;
        }

        public String getProgressText() {
            return ParamsUtil.byteToM(done) + "/" + ParamsUtil.byteToM(total);
        }

        public boolean isStop() {
            return stop;
        }

        public String getTitle() {
            return title;
        }

        public int getDownloadStatus() {
            return status;
        }

        /** Starts, or resumes, the current video. */
        public void download() {
            final DownloadInfo info = DataSet.getDownloadInfo(title);
            // A call while downloading is ignored; onStartCommand cancels first, so status is
            // PAUSE when it calls here.
            if (info == null || status == DOWNLOADING) {
                return;
            }
            // Registers the id so finish writes this video's result back.
            Const.add(title);
            stop = false;
            status = DOWNLOADING;
            // Saved as downloading before the thread starts, so readers of DataSet see it at once.
            info.setStatus(DOWNLOADING);
            DataSet.updateDownloadInfo(info, title);
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadService.this.download(info);
                }
            });
            worker.start();
            sendStatus(DOWNLOADING);
        }

        public void pause() {
            // Only a running download is paused; the worker sees the new status at its next chunk
            // and returns, leaving the partial file.
            if (status == DOWNLOADING) {
                status = PAUSE;
                DownloadInfo info = DataSet.getDownloadInfo(title);
                info.setStatus(PAUSE);
                DataSet.updateDownloadInfo(info, title);
                sendStatus(PAUSE);
            }
        }

        /** Stops the current video for good. */
        public void cancel() {
            // Unlike pause, neither the row nor the lists are told; the worker just stops at its
            // next chunk.
            status = PAUSE;
            stop = true;
        }
    }
}

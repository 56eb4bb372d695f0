/*
 * Downloads pending audio entries one after another into a folder under the public Pictures
 * directory, naming each file after its url. A start builds a queue of status-0 entries from
 * AudioDataSet and sends the first url, prefixed with Address.IMAGE_NET, to OkHttp. The callback
 * writes the body on an OkHttp thread and then posts ERREO or OK to the han handler. The handler
 * marks the entry, broadcasts the outcome and, after OK, starts the next pending entry or stops
 * the service. Binding returns a DownloadBinder2, which reads the title, progress and byte counts
 * written during the download and can set cancelled to end the current transfer.
 */
package com.talrivel.audio.database;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talrivel.utils.Address;
import com.talrivel.utils.ParamsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioDownloadService extends Service {
    /**
     * GET and POST reach the handler's switch but are ignored there; ERREO, PROG and OK drive it.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int ERREO = 3;
    public static final int PROG = 4;
    public static final int OK = 5;
    private OkHttpClient okHttpClient;
    private String title;
    /**
     * Byte count the current file is measured against: the body length, plus the bytes already on
     * disk when a range request resumed.
     */
    private long total;
    /**
     * Bytes of the current file written so far, including resumed bytes; reset to 0 when each save
     * begins.
     */
    private long finalSum;
    /**
     * Checked before each buffer read, so setting it ends the copy at the next loop check;
     * whatever was written stays on disk.
     */
    private boolean cancelled;
    private List<AudioDownloadInfo> downloadInfos;
    /**
     * Last percent text sent with PROG, such as "37"; it stays null until the first chunk arrives.
     */
    private String progress;
    private List<AudioDownloadInfo> waitingInfos;
    private int number = 0;
    /**
     * True while no download runs; onStartCommand builds a queue only when it is true.
     */
    private boolean stop = true;
    /**
     * Last value that getNumber parsed; it is returned again when progress is null or not a
     * number.
     */
    private int num;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.okHttpClient = new OkHttpClient();
        // In OkHttp a timeout of 0 means none, so a slow or stalled transfer never fails by timing
        // out.
        this.okHttpClient.setReadTimeout(0, TimeUnit.MILLISECONDS);
        this.okHttpClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
        this.okHttpClient.setConnectTimeout(0, TimeUnit.MILLISECONDS);
    }

    /**
     * Each start rebuilds the queue from the cache and begins with entry number, which is never
     * changed from 0; once an entry gets status 1 it drops out of the next queue. A start while a
     * download runs leaves it alone: the queue is rebuilt when that download ends.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!stop) {
            return super.onStartCommand(intent, flags, startId);
        }
        stop = false;
        cancelled = false;

        downloadInfos = AudioDataSet.getDownloadInfos();
        waitingInfos = new ArrayList<>();

        if (null != downloadInfos && downloadInfos.size() > 0) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                if (downloadInfos.get(i).getStatus() == 0) {
                    waitingInfos.add(downloadInfos.get(i));
                }
            }

            if (null != waitingInfos && waitingInfos.size() > 0) {
                title = waitingInfos.get(number).getUrl();
                // The file name is the url with every slash replaced, so a/b/c.mp3 becomes
                // a_b_c.mp3 and the file sits directly in the download folder.
                title = title.replace("/", "_");
                // Clears an earlier "error" or "stop" mark and saves it, so the entry reads as
                // active while it downloads.
                waitingInfos.get(number).setErreo("");
                AudioDataSet.updateDownloadInfo(waitingInfos.get(number), waitingInfos.get(number).getUrl());

                String url = waitingInfos.get(number).getUrl();

                downloadAudio(Address.IMAGE_NET + url, title);
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Chooses between resuming and a fresh download by whether a file of that name exists. A
     * 1000-byte file sends Range: bytes=1000- and goes through saveFile; otherwise the request has
     * no range and goes through saveFile2. Both calls are asynchronous, and their results come
     * back only as messages to han.
     */
    public void downloadAudio(String url, final String title) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + "/268audiodownload");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, title);
        if (file.exists()) {
            String RANGE = "bytes=" + file.length() + "-";
            final Request request = new Request.Builder().url(url).header("Range", RANGE).tag(this).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Covers transport errors; the message carries the url followed by the error
                    // text.
                    AudioDownloadService.this.han.obtainMessage(ERREO, request.urlString() + e.getLocalizedMessage()).sendToTarget();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        saveFile(response, title);
                        // OK is also sent after a cancelled copy, since the save returns normally
                        // then; the handler tells the two cases apart by cancelled.
                        AudioDownloadService.this.han.obtainMessage(OK, "下载完成").sendToTarget();
                    } catch (IOException e) {
                        // This includes the IOException that saveFile throws for a non-success
                        // status.
                        AudioDownloadService.this.han.obtainMessage(ERREO, e.getLocalizedMessage()).sendToTarget();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            final Request request = new Request.Builder().url(url).tag(this).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    AudioDownloadService.this.han.obtainMessage(ERREO, request.urlString() + e.getLocalizedMessage()).sendToTarget();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        saveFile2(response, title);
                        AudioDownloadService.this.han.obtainMessage(OK, "下载完成").sendToTarget();
                    } catch (IOException e) {
                        AudioDownloadService.this.han.obtainMessage(ERREO, e.getLocalizedMessage()).sendToTarget();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Created as the service is constructed, so it uses that thread's looper, and the queue
     * handling below runs there rather than on the OkHttp thread.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET:
                case POST:
                    break;
                case ERREO:
                    // Marks the entry "error" but leaves its status at 0. The next start queues it
                    // again and, if part of the file was written, resumes it with a range request.
                    waitingInfos.get(number).setErreo("error");
                    AudioDataSet.updateDownloadInfo(waitingInfos.get(number), waitingInfos.get(number).getUrl());

                    Intent intent = new Intent();
                    intent.setAction("ErreoAudio");
                    sendBroadcast(intent);

                    // Setting stop lets a later start build a new queue; this branch does not call
                    // stopSelf.
                    cancelled = true;
                    stop = true;
                    break;
                case PROG:
                    progress = msg.obj + "";
                    break;
                case OK:
                    try {
                        // A cancel sent through the binder ends here. The entry is marked "stop"
                        // with status 0, so its partial file is resumed on a later start.
                        if (cancelled) {
                            title = "";
                            waitingInfos.get(number).setErreo("stop");
                            AudioDataSet.updateDownloadInfo(waitingInfos.get(number), waitingInfos.get(number).getUrl());
                            stop = true;
                            stopSelf();
                            return;
                        }

                        // The entry is marked done only if its url is still in the cache, so an
                        // entry removed during its download is not written back.
                        List<AudioDownloadInfo> list = AudioDataSet.getDownloadInfos();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (waitingInfos.get(number).getUrl().equals(list.get(i).getUrl())) {
                                    waitingInfos.get(number).setStatus(1);
                                    // After a resumed download, total already includes the bytes
                                    // kept on disk, so this records the whole file size rather
                                    // than the last body length.
                                    waitingInfos.get(number).setOverallprogress(total + "");
                                    waitingInfos.get(number).setErreo("");
                                    AudioDataSet.updateDownloadInfo(waitingInfos.get(number), waitingInfos.get(number).getUrl());

                                    Intent successIntent = new Intent();
                                    successIntent.setAction("audio_success");
                                    sendBroadcast(successIntent);
                                }
                            }
                        }

                        // Rebuilds the queue from the cache. The finished entry now has status 1
                        // and drops out, so with A and B pending, finishing A leaves B at position
                        // number.
                        downloadInfos = AudioDataSet.getDownloadInfos();
                        waitingInfos.clear();
                        title = "";

                        if (null != downloadInfos && downloadInfos.size() > 0) {
                            for (int i = 0; i < downloadInfos.size(); i++) {
                                if (downloadInfos.get(i).getStatus() == 0) {
                                    waitingInfos.add(downloadInfos.get(i));
                                }
                            }

                            // stop stays true only when nothing is pending; the branch below
                            // clears it again before it starts the next download.
                            stop = true;
                            if (null != waitingInfos && waitingInfos.size() > 0) {
                                stop = false;
                                cancelled = false;
                                title = waitingInfos.get(number).getUrl();
                                title = title.replace("/", "_");
                                waitingInfos.get(number).setErreo("");
                                AudioDataSet.updateDownloadInfo(waitingInfos.get(number), waitingInfos.get(number).getUrl());

                                String url = waitingInfos.get(number).getUrl();
                                downloadAudio(Address.IMAGE_NET + url, title);
                            } else {
                                stopSelf();
                            }
                        } else {
                            stopSelf();
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends a Range response (206) to the existing file. total becomes the body length plus the
     * bytes already on disk, so progress stays against the whole file; e.g. 1000 on disk plus a
     * 3000-byte body gives total 4000, and after the first 500 new bytes progress is 1500*100/4000
     * = 37. A server that ignores the range answers 200 with the whole file, which replaces the
     * partial one; an error answer fails and writes nothing.
     */
    public File saveFile(Response response, String title) throws IOException {
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(response.code() + " " + response.message());
        }
        boolean resumed = response.code() == 206;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            total = response.body().contentLength();
            finalSum = 0;
            File dir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES) + "/268audiodownload");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, title);
            if (resumed) {
                total += file.length();
            }

            fos = new FileOutputStream(file, resumed);
            // Read after the stream is opened. A 200 answer is opened without append, so the file
            // is already truncated and the count starts at 0. A 206 answer starts from the bytes
            // on disk.
            long sum = file.length();
            while (!cancelled && (len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                finalSum = sum;
                han.obtainMessage(PROG, String.valueOf(finalSum * 100 / total)).sendToTarget();
            }
            fos.flush();
        } finally {
            // Both streams are closed even when the copy throws, and errors from closing are
            // dropped, so any exception from the copy is the one that propagates.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }

        return file;
    }

    /**
     * Fresh download that truncates any file of that name and counts progress from zero. An error
     * answer fails and writes nothing.
     */
    public File saveFile2(Response response, String title) throws IOException {
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(response.code() + " " + response.message());
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            total = response.body().contentLength();
            finalSum = 0;
            File dir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES) + "/268audiodownload");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, title);
            fos = new FileOutputStream(file);
            long sum = 0;
            while (!cancelled && (len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                finalSum = sum;

                // Integer division floors the percent, so 1023 of 2048 bytes gives 49.
                han.obtainMessage(PROG, String.valueOf(finalSum * 100 / total)).sendToTarget();
            }
            fos.flush();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }

        return file;
    }

    /**
     * One binder instance is returned to every client from onBind.
     */
    private DownloadBinder2 binder = new DownloadBinder2();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class DownloadBinder2 extends Binder {
        public String getTitle() {
            return title;
        }

        /**
         * Returns the percent as an int, so progress "37" gives 37. While progress is null or not
         * numeric, the last parsed value is returned, and that value starts at 0.
         */
        public int getNumber() {
            try {
                num = Integer.parseInt(progress);
            } catch (Exception e) {
            }
            return num;
        }

        public String getProgress() {
            return progress;
        }

        public String getTotal_M() {
            return ParamsUtil.byteToM(total);
        }

        public String getFinalSum_M() {
            return ParamsUtil.byteToM(finalSum);
        }

        public boolean isStop() {
            return stop;
        }

        /**
         * Only raises the flag. During a download, the copy stops at its next check, and the OK
         * handler then marks the entry "stop" and stops the service.
         */
        public void setCancelled(boolean cancelled) {
            AudioDownloadService.this.cancelled = cancelled;
        }
    }
}

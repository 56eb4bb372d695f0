/*
 * Uploads a local video file to a resumable-upload server so that an interrupted upload can
 * continue from the byte offset the server reports. start() checks the file on a pooled thread,
 * then upload() asks the server for its current offset with a HEAD request. If no upload exists
 * yet, create() POSTs the metadata and adopts the returned Location; transfer() then PATCHes the
 * rest of the file through InEntity, which streams from the offset and reports progress. Many
 * boolean flags and connCount are shared between the upload thread, the pause thread and the
 * entity's write loop, and they decide which UploadListener callbacks fire. After a transfer
 * error, offset() polls the server until it answers or a retry limit is reached, and pause() stops
 * the stream by shutting down the client.
 */
package com.easefun.polyvsdk.upload;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.Args;
import org.apache.http.util.EntityUtils;

/**
 * 断点续传
 */
public class PolyvMTUploadVideo {

    private String filePath;
    /**
     * title and desc are only sent as form fields when create() registers a new upload.
     */
    private String title;
    private String desc;

    /**
     * Computed once per instance and kept on later starts, so a restart resumes the same server
     * resource instead of creating a new one.
     */
    private String vid;
    /**
     * Static, so it is shared by every instance; getVid sets it and create() reads it, so create()
     * depends on getVid having run at least once.
     */
    private static String userid;

    /**
     * Fetched in create() and also sent on every PATCH, so a resumed transfer reuses the token of
     * the call that created the upload.
     */
    private String writeToken;
    private String sign;
    private long ts;//时间戳（毫秒）
    private String tag;
    private int cataid;

    /**
     * Client of the PATCH in progress; pause() shuts it down to break a blocked write.
     */
    private HttpClient httpClient;
    /**
     * Last offset the server reported; -1 means none is known yet, and offset() returns this value
     * unchanged when the HEAD response has no Offset header.
     */
    private int tempoffset = -1;
    private static final String PREURL = "http://upload.example:1080/files/";
    /**
     * Upload URL used by HEAD and PATCH; setURL builds it from the vid, and create() replaces it
     * with the server's Location header.
     */
    private String location;
    private UploadListener uploadListener;
    /**
     * False until a transfer fails with an IOException; while false, a failed HEAD is reported as
     * NETEXCEPTION, and once true it starts the reconnect polling in offset().
     */
    private boolean netexcFlag;
    /**
     * Set during reconnect polling, together with startFlag = false, so the next stream fires
     * start(true) again.
     */
    private boolean reStartFlag;
    // 失败码: 1为文件不存在、不可读或为空, 2为不是视频格式文件, 3为网络异常, 4为网络连接不了(重连中), 5为网络连接超时
    public static final int FFILE = 1;
    public static final int FVIDEO = 2;
    public static final int NETEXCEPTION = 3;
    public static final int RECONNECT = 4;
    public static final int OUTTIME = 5;
    /**
     * Ensures OUTTIME is reported only once per start, and while set, stops writeTo from firing
     * start(true).
     */
    private boolean outTimeCFlag;
    /**
     * True while reconnecting, so RECONNECT fires once per outage rather than on each retry.
     */
    private boolean waitConnFlag;
    /**
     * True once the current stream has begun writing, so writeTo fires start(true) once per
     * stream.
     */
    private boolean startFlag;
    private InEntity inEntity;
    /**
     * Guards transfer's error branch so one failure starts at most one resume.
     */
    private boolean reOnlyStFlag;
    /**
     * Reconnect attempt counter from 0 to 12; pause() sets it very negative, which makes the retry
     * code give up without resuming.
     */
    private int connCount;
    private File file;
    private String suf;
    private ExecutorService uploadExecutors;
    private ExecutorService pauseExecutors;
    private Future<?> future;
    /**
     * Futures of every submitted upload task; pause() waits on the ones not yet done before
     * reporting it has paused.
     */
    private List<Future<?>> li;
    /**
     * True while a pause request is being handled, so repeated pause() calls are ignored.
     */
    private boolean canPause;
    /**
     * isuploading is what isUploading() returns, while upingFlag stops start() from launching a
     * second upload task.
     */
    private boolean isuploading;
    private boolean upingFlag;

    public PolyvMTUploadVideo(String filePath, String title, String desc) {
        this.filePath = filePath;
        this.title = title;
        this.desc = desc;
    }

    /**
     * 上传回调
     */
    public interface UploadListener {
        /**
         * Called with false from setURL before any network work, and with true when bytes actually
         * begin to stream.
         */
        public void start(boolean isfirstStart);
        /**
         * Called with false when pausing begins on an active stream, and with true once the upload
         * has stopped.
         */
        public void pause(boolean ispause);
        /**
         * Receives the bytes confirmed so far and the full file size, so a resumed upload starts
         * above zero.
         */
        public void upCount(long bytesWritten, long totalSize);
        public void success(long fileSize, String vid);
        // 1为文件不存在、不可读或为空, 2为不是视频格式文件, 3为网络异常, 4为网络连接不了(重连中), 5为网络连接超时
        public void fail(int code);
    }

    /**
     * @param uploadListener 上传百分比回调
     */
    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * @param filePath 需上传文件的路径
     */
    private void setURL(String filePath) {
        // Fires before the vid is computed, so hashing a large file happens after this callback.
        if (uploadListener != null) {
            uploadListener.start(false);
        }
        // Reuses the vid from an earlier start so the server offset lookup hits the same resource.
        if (vid == null) {
            vid = getVid(filePath);
        }
        location = PREURL + vid;
        netexcFlag = false;
        reStartFlag = false;
        outTimeCFlag = false;
        waitConnFlag = false;
        startFlag = false;
        reOnlyStFlag = false;
        // Resetting connCount to 0 also clears the negative marker left by pause(), so reconnect
        // polling works again after a restart.
        connCount = 0;
        tempoffset = -1;
    }

    /**
     * 获取vid
     * @param filePath
     * @return vid
     */
    public static String getVid(String filePath) {
        String md5 = getMD5(filePath);
        userid = PolyvSDKClient.getInstance().getUserId();
        // With userid "abc" the result is "abc", then the first 22 hex digits of the file MD5,
        // then "_a".
        return userid + md5.substring(0, 22) + "_"
                + userid.substring(0, 1);
    }

    /**
     * 获取md5
     * @param filePath
     * @return md5
     */
    private static String getMD5(String filePath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // Hashes the whole file as a stream and returns the 32-character lowercase hex digest.
            return new String(Hex.encodeHex(DigestUtils.md5(fis)));
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when opening or reading the file threw; callers then get null instead of a
        // digest.
        return null;
    }

    /**
     * 查询当前文件的传输文件传输进度
     *
     * @return offset，-1为尚未创建，-2为失败
     */
    private int offset() {
        //通过HEAD请求来获取当前offset
        HttpClient httpClient = new DefaultHttpClient();
        // A HEAD request to the upload URL; the server's answer is read from its Offset header.
        HttpHead httpHead = new HttpHead(location);
        try {
            HttpResponse response = httpClient.execute(httpHead);
            if (response.containsHeader("Offset")) {
                Header offsetr[] = response.getHeaders("Offset");
                // Only the first Offset header is used, and a value that is not an int throws
                // NumberFormatException, which this catch does not handle.
                tempoffset = Integer.parseInt(offsetr[0].getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Before any transfer has failed, a HEAD failure ends the upload right away with
            // NETEXCEPTION.
            if (!netexcFlag) {
                upingFlag = false;
                isuploading = false;
                if (uploadListener != null) {
                    uploadListener.fail(NETEXCEPTION);
                }
                return -2;
            } else {
                // After a transfer failure, the first HEAD failure reports RECONNECT once and
                // restarts the retry count.
                synchronized (PolyvMTUploadVideo.class) {
                    if (!waitConnFlag) {
                        if (uploadListener != null) {
                            uploadListener.fail(RECONNECT);
                        }
                        connCount = 0;
                        waitConnFlag = true;
                        isuploading = false;
                    }
                }
                // Retries while connCount is 0 to 11: twelve sleeps of 5000 ms, about one minute,
                // before OUTTIME.
                if (connCount >= 0 && connCount < 12) {
                    try {
                        Thread.sleep(5000);
                        connCount++;
                        synchronized (PolyvMTUploadVideo.class) {
                            if (!reStartFlag) {
                                startFlag = false;
                                reStartFlag = true;
                            }
                        }
                        // Recursive retry; its result is not used directly, but it may update
                        // tempoffset, which this call then returns.
                        offset();
                    } catch (InterruptedException e1) {
                    }
                } else {
                    // A negative count means pause() intervened, so this gives up quietly without
                    // an OUTTIME callback.
                    if (connCount < 0) {
                        return -2;
                    }
                    upingFlag = false;
                    isuploading = false;
                    synchronized (PolyvMTUploadVideo.class) {
                        if (!outTimeCFlag) {
                            if (uploadListener != null) {
                                uploadListener.fail(OUTTIME);
                            }
                            outTimeCFlag = true;
                        }
                    }
                    return -2;
                }
            }
        } finally {
            // Each call builds and shuts down its own client, so the recursive retries never share
            // a connection.
            httpClient.getConnectionManager().shutdown();
        }
        return tempoffset;
    }

    /**
     * 开始创建视频信息及开始传输
     */
    private String upload() {
        upingFlag = true;
        //查询offset
        int offset = offset();
        long filesize = file.length();
        // -1 means the server has no record (create, then send from 0), -2 means offset() already
        // reported a failure, a value below the size means resume there, and equal means already
        // uploaded.
        if (offset == -1) {
            // 创建
            boolean createSuccess = create();
            if (createSuccess) {
                // 开始传输
                return transfer(0);
            } else {
                return null;
            }
        } else if (offset == -2) {
            return null;
        } else if (filesize != offset) {
            // 开始传输
            return transfer(offset);
        } else {
            // The server already holds every byte, so success is reported with no PATCH sent.
            if (uploadListener != null) {
                uploadListener.upCount(filesize, filesize);
                uploadListener.success(filesize, vid);
            }
            if (uploadExecutors != null) {
                uploadExecutors.shutdown();
                uploadExecutors = null;
            }
            upingFlag = false;
            isuploading = false;
            return null;
        }
    }

    private String transfer(int offset) {
        // Cleared so a failure during this new transfer can start one more resume.
        reOnlyStFlag = false;
        FileInputStream fis = null;
        String vidJson = null;
        final long length = file.length();
        try {
            fis = new FileInputStream(file);
            httpClient = new DefaultHttpClient();
            // The PATCH sends the file from offset; the Offset header tells the server where the
            // body starts.
            HttpPatch httpPost = new HttpPatch(location);
            httpPost.addHeader("writeToken", writeToken);
            httpPost.addHeader("Offset", offset + "");
            if (inEntity != null) {
                inEntity = null;
            }
            // The entity skips offset bytes of the stream, so only the missing part is sent.
            inEntity = new InEntity(fis, length, offset);
            httpPost.setEntity(inEntity);
            HttpResponse response = httpClient.execute(httpPost);
            // A refused transfer is a failed upload, not a finished one.
            if (response.getStatusLine().getStatusCode() >= 300) {
                if (uploadListener != null) {
                    uploadListener.fail(NETEXCEPTION);
                }
                upingFlag = false;
                isuploading = false;
                return null;
            }
            HttpEntity resEntity = response.getEntity();
            // The response body is returned to upload(), whose caller discards it.
            vidJson = EntityUtils.toString(resEntity);
            if (uploadListener != null) {
                // Progress is pushed to 100% here because InEntity stops reporting just before the
                // end.
                uploadListener.upCount(length, length);
                uploadListener.success(length, vid);
                upingFlag = false;
                isuploading = false;
            }
            if (uploadExecutors != null) {
                // Once the upload has succeeded, the pool is stopped and dropped; a later start()
                // creates a new one.
                uploadExecutors.shutdownNow();
                uploadExecutors = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The lock is re-entrant, so the nested transfer below runs while still holding it.
            synchronized (this) {
                // A pause (connCount below 0) shut the client down on purpose: no new transfer.
                if (!reOnlyStFlag && connCount >= 0) {
                    reOnlyStFlag = true;
                    // Setting this makes offset() poll and retry instead of failing on the first
                    // HEAD error.
                    netexcFlag = true;
                    // Only a known offset is resumed from; -2 means the connection did not
                    // come back, or a pause came meanwhile.
                    int resumeAt = offset();
                    if (resumeAt >= 0) {
                        transfer(resumeAt);
                    }
                }
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Uses whatever entity the field holds now, which a nested resume may have
                // replaced.
                inEntity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
        }
        return vidJson;
    }

    /**
     * 创建一个传输
     */
    private boolean create() {
        long filesize = file.length();
        HttpClient httpClient = new DefaultHttpClient();
        // Creation goes to the base URL, not to a vid-specific one; the server replies with the
        // Location to PATCH.
        HttpPost httpcreat = new HttpPost(PREURL);
        // tag and cataid are always sent as these constants.
        this.tag = "tag";
        cataid = 0;

        ts = System.currentTimeMillis();
        writeToken = PolyvSDKClient.getInstance().getWritetoken();
        //这里的ts是毫秒时间戳，签名sign即为ts+writeToken组成的字符串进行md5
        String str = ts + writeToken;
        // sign is the hex MD5 of the millisecond timestamp followed by the token; for ts 1000 and
        // token "t" the string hashed is "1000t".
        sign = new String(Hex.encodeHex(DigestUtils.md5(str)));


        // Final-Length tells the server the full size, so HEAD offsets can be compared with
        // file.length().
        httpcreat.addHeader("Final-Length", filesize + "");
        httpcreat.addHeader("vid", vid);
        httpcreat.addHeader("userid", userid);
        httpcreat.addHeader("hash", sign);
        httpcreat.addHeader("ts", ts + "");

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("title", title));
        nvps.add(new BasicNameValuePair("desc", desc));
        nvps.add(new BasicNameValuePair("tag", tag));
        nvps.add(new BasicNameValuePair("cataid", cataid + ""));

        try {
            httpcreat.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            HttpResponse responsePost = httpClient.execute(httpcreat);
            Header[] locations = responsePost.getHeaders("Location");
            // Location replaces the provisional PREURL + vid value and is used by every later HEAD
            // and PATCH.
            location = locations[0].getValue();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (uploadListener != null) {
                uploadListener.fail(NETEXCEPTION);
            }
            upingFlag = false;
            isuploading = false;
            // Only the general IOException branch reports failure and stops the upload.
            return false;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return true;
    }

    /**
     * Streams the unsent tail of the file and reports progress, stopping early when pauseFlag is
     * set.
     */
    private class InEntity extends AbstractHttpEntity {

        /**
         * Bytes per read; progress also advances in steps of this size.
         */
        private int OUTPUT_BUFFER_SIZE = 4098;
        private final InputStream content;
        private final long length;
        private long offset;
        private boolean pauseFlag;
        private final long filesize;

        public InEntity(final InputStream inStream, final long filesize, final long offset) throws IOException {
            // The skip happens before the null check, so a null stream fails at skip() rather than
            // in Args.notNull.
            if (offset > 0) {
                inStream.skip(offset);
            }
            this.content = Args.notNull(inStream, "Source input stream");
            this.filesize = filesize;
            // For a 10000-byte file resumed at 4000, 6000 bytes are declared as content length.
            this.length = filesize - offset;
            this.offset = offset;
            setContentType("application/offset+octet-stream");
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            return length;
        }

        @Override
        public Header getContentType() {
            return new BasicHeader("Content-Type", "application/offset+octet-stream");
        }

        @Override
        public InputStream getContent() throws IOException {
            return this.content;
        }

        @Override
        public void writeTo(final OutputStream outStream) throws IOException {
            // Locks the outer instance so the start bookkeeping runs once per stream.
            synchronized (PolyvMTUploadVideo.this) {
                if (!startFlag) {
                    startFlag = true;
                    upingFlag = true;
                    isuploading = true;
                    reStartFlag = false;
                    // After an OUTTIME report, start(true) is not fired again and waitConnFlag
                    // stays set.
                    if (!outTimeCFlag) {
                        if (uploadListener != null) {
                            uploadListener.start(true);
                        }
                        waitConnFlag = false;
                    }
                }
            }
            Args.notNull(outStream, "Output stream");

            final InputStream inStream = this.content;
            try {
                byte[] tmp = new byte[this.OUTPUT_BUFFER_SIZE];
                int l;
                // length is negative only if offset exceeded filesize; then the stream is read to
                // its end.
                if (this.length < 0) {
                    // consume until the end of stream
                    while (!pauseFlag && (l = inStream.read(tmp)) != -1) {
                        outStream.write(tmp, 0, l);
                        // Progress grows by the buffer size rather than by l and is capped at
                        // filesize; resumed at 4000 of 10000, the first read reports 8098, and the
                        // second caps at 10000, which is not reported here.
                        offset += OUTPUT_BUFFER_SIZE;
                        offset = Math.min(offset, filesize);
                        if (uploadListener != null && ! pauseFlag && offset != filesize) {
                            uploadListener.upCount(offset, filesize);
                        }
                    }
                } else {
                    // consume no more than length
                    long remaining = this.length;
                    // Each read is capped at what remains, so no more than length bytes are
                    // written.
                    while (!pauseFlag && remaining > 0) {
                        l = inStream.read(tmp, 0,	(int) Math.min(this.OUTPUT_BUFFER_SIZE, remaining));
                        if (l == -1) {
                            break;
                        }
                        outStream.write(tmp, 0, l);
                        offset += OUTPUT_BUFFER_SIZE;
                        offset = Math.min(offset, filesize);
                        remaining -= l;
                        if (uploadListener != null && ! pauseFlag && offset != filesize) {
                            uploadListener.upCount(offset, filesize);
                        }
                    }
                }
                // The finally block below still closes both streams on pause, which ends the
                // request body.
                if (pauseFlag) {
                    return;
                }
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            }
        }

        /**
         * Written by the pause thread while writeTo reads it in its loop.
         */
        public void setPauseFlag(boolean pauseFlag) {
            this.pauseFlag = pauseFlag;
        }

        @Override
        public boolean isStreaming() {
            // Reports non-streaming once paused.
            return !pauseFlag;
        }
    }

    private boolean getFormat(File file) {
        String filename = file.getName().toLowerCase();// 转成小写
        // Matching is on the lowercased name, so "Clip.MP4" passes through ".mp4".
        String[] filetypes = {".avi", ".f4v", ".mpg",".mp4", ".flv", ".wmv", ".mov", ".3gp"
                , ".mkv",".asf",".264",".ts", ".mts", ".webm", ".wav", ".vob", ".dat", ".rmvb",".m4v", ".mp3"};

        boolean isvideo = false;
        for (int i=0; i<filetypes.length; i++){
            if (filename.endsWith(filetypes[i])) {
                isvideo = true;
                break;
            }
        }
        return isvideo;
    }

    public void start() {
        // While an upload is active, another start() call does nothing.
        if (!upingFlag) {
            upingFlag = true;
            isuploading = true;
            if (uploadExecutors == null) {
                uploadExecutors = Executors.newCachedThreadPool();
            }
            if (li == null) {
                li = new ArrayList<>();
            }
            if (uploadExecutors != null) {
                future = uploadExecutors.submit(new Runnable() {
                    public void run() {
                        // File checks run on the pool thread, so start() returns at once and
                        // failures come back through fail().
                        file = new File(filePath);
                        suf = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                        // The file must be a readable regular file with a non-zero length,
                        // otherwise FFILE is reported.
                        if (file.isFile() && file.canRead() && file.length() != 0) {
                            if (!getFormat(file)) {
                                if (uploadListener != null) {
                                    uploadListener.fail(FVIDEO);
                                }
                                upingFlag = false;
                                isuploading = false;
                                return;
                            }
                            // setURL must come before upload(), because it sets location and
                            // resets the flags offset() and transfer() read.
                            setURL(filePath);
                            upload();
                        } else {
                            if (uploadListener != null) {
                                uploadListener.fail(FFILE);
                            }
                            upingFlag = false;
                            isuploading = false;
                        }
                    }
                });
                // Kept so pause() can wait for this task to finish.
                li.add(future);
            }
        }
    }

    public void pause() {
        // Only one pause is handled at a time; canPause is cleared when it completes.
        if (!canPause) {
            canPause = true;
            if (pauseExecutors == null) {
                pauseExecutors = Executors.newCachedThreadPool();
            }
            if (pauseExecutors != null) {
                pauseExecutors.submit(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // A negative count makes offset() return -2 and keeps transfer's error
                        // branch from resuming.
                        connCount = -10000;
                        // With no stream yet, there is nothing to interrupt, so the pause is
                        // reported complete at once.
                        if (inEntity == null || httpClient == null) {
                            if (uploadListener != null) {
                                uploadListener.pause(true);
                            }
                            upingFlag = false;
                            isuploading = false;
                            canPause = false;
                            return null;
                        }
                        if (uploadListener != null) {
                            // pause(false) marks that stopping has begun; pause(true) follows
                            // after the tasks finish.
                            uploadListener.pause(false);
                        }
                        inEntity.setPauseFlag(true);
                        // The flag ends the write loop between reads, and shutting down the client
                        // aborts a write that is blocked.
                        httpClient.getConnectionManager().shutdown();
                        try {
                            inEntity.consumeContent();
                        } catch (IOException e) {

                        }
                        if (li != null) {
                            // Blocks until every unfinished upload task ends, so pause(true) comes
                            // after the upload thread has stopped.
                            for (Future<?> future : li) {
                                if (!future.isDone()) {
                                    try {
                                        future.get();
                                    } catch (InterruptedException | ExecutionException e) {
                                    }
                                }
                            }
                        }
                        if (uploadListener != null) {
                            uploadListener.pause(true);
                        }
                        upingFlag = false;
                        isuploading = false;
                        if (pauseExecutors != null) {
                            pauseExecutors.shutdown();
                            pauseExecutors = null;
                        }
                        // Both pools are dropped so the next start() and pause() build new ones.
                        if (uploadExecutors != null) {
                            uploadExecutors.shutdown();
                            uploadExecutors = null;
                        }
                        canPause = false;
                        return null;
                    }
                });
            }
        }
    }

    public boolean isUploading() {
        // False while reconnecting, after success, failure or pause, and true from start() or once
        // bytes stream.
        return isuploading;
    }

}

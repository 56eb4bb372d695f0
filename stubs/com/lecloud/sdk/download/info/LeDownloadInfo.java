package com.lecloud.sdk.download.info;

/**
 * Replacement of the lecloud SDK's download task (no registry serves the SDK). States: 0 waiting,
 * 1 running, 2 stopped, 3 done, 4 failed.
 */
public class LeDownloadInfo {

    public static final int WAIT = 0;
    public static final int RUNNING = 1;
    public static final int STOPPED = 2;
    public static final int DONE = 3;
    public static final int FAILED = 4;

    private final String userKey;
    private final String url;
    private final String fileSavePath;
    private volatile int downloadState = WAIT;
    private volatile long progress;
    private volatile long fileLength;
    private String rateText;

    public LeDownloadInfo(String userKey, String url, String fileSavePath) {
        this.userKey = userKey;
        this.url = url;
        this.fileSavePath = fileSavePath;
    }

    public String getUserKey() {
        return userKey;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /** Bytes fetched so far. */
    public long getProgress() {
        return progress;
    }

    /** The whole length in bytes, once known. */
    public long getFileLength() {
        return fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getFileName() {
        return fileSavePath.substring(fileSavePath.lastIndexOf('/') + 1);
    }

    public String getVu() {
        return userKey;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }
}

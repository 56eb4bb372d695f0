/*
 * Record of one video download, built only through the all-field constructor and changed
 * afterwards only through its setters. Both download adapters build their row label from the
 * parent and video names, and take the size text from progressText. DownloadingAdapter also reads
 * progress for a 0–100 bar and compares status against DownloadService constants. Unlike
 * OwnDownloadInfo it is not Serializable, so it cannot go into a Bundle as a Serializable extra.
 */
package com.talrivel.entity;

import java.util.Date;

/**
 * A video download kept in the downloadinfo table (status 400 = finished).
 */
public class DownloadInfo {

    private int courseId;
    private int parentId;
    private int videoId;
    private String courseName;
    private String courseImageUrl;
    private String parentName;
    private String videoName;
    /**
     * Path relative to Address.IMAGE_NET; the adapters prepend that address before loading the
     * image.
     */
    private String videoImageUrl;
    private String videoUrl;
    /**
     * Percentage that DownloadingAdapter uses both as a bar value with max 100 and as the number
     * shown before %.
     */
    private int progress;
    /**
     * Ready-made text shown as is in both adapters; nothing here derives it from progress.
     */
    private String progressText;
    /**
     * Compared with == against DownloadService.DOWNLOADING and PAUSE when in-progress rows are
     * drawn.
     */
    private int status;
    /**
     * Date is mutable and is stored as passed, so changing the caller's Date object later changes
     * this record too.
     */
    private Date createTime;
    private int definition;
    private String filePath;

    /**
     * Fifteen positional arguments in field order. Adjacent Strings or ints of the same type can
     * be swapped without a compiler error.
     */
    public DownloadInfo(int courseId, int parentId, int videoId, String courseName, String courseImageUrl, String parentName, String videoName, String videoImageUrl, String videoUrl, int progress, String progressText, int status, Date createTime, int definition, String filePath) {
        this.courseId = courseId;
        this.parentId = parentId;
        this.videoId = videoId;
        this.courseName = courseName;
        this.courseImageUrl = courseImageUrl;
        this.parentName = parentName;
        this.videoName = videoName;
        this.videoImageUrl = videoImageUrl;
        this.videoUrl = videoUrl;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        this.definition = definition;
        this.filePath = filePath;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImageUrl() {
        return courseImageUrl;
    }

    public void setCourseImageUrl(String courseImageUrl) {
        this.courseImageUrl = courseImageUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

/*
 * Serializable data holder for one audio download, with a no-argument constructor, a full
 * constructor and a plain getter and setter for each field. None of these check or convert values:
 * strings and ints are stored exactly as given. Any meaning of the status, the progress or the
 * error text therefore rests with the code that fills and reads them.
 */
package com.talrivel.audio.database;

import java.io.Serializable;

/**
 * An audio download kept in the audio table (status 0 queued, 1 done; erreo "", "error" or "stop").
 */
public class AudioDownloadInfo implements Serializable {

    private String url;
    private String audioName;
    /**
     * The setter accepts any int and does not limit the value to 0 or 1.
     */
    private int status;
    private int progress;
    private String courseName;
    private String videoImageUrl;
    private String parentName;
    private String fileType;
    /**
     * Kept as text, apart from the int progress; nothing here links the two.
     */
    private String overallprogress;
    private String erreo;
    private String teacherName;
    private int playcount;
    private int parentId;

    /**
     * Leaves every string null and every number zero, to be filled in through the setters.
     */
    public AudioDownloadInfo() {
    }

    /**
     * Arguments are assigned in field order. Nine parameters are strings and four are ints, so
     * swapped neighbours such as courseName and videoImageUrl compile without complaint and simply
     * store the wrong values.
     */
    public AudioDownloadInfo(String url, String audioName, int status, int progress, String courseName, String videoImageUrl, String parentName, String fileType, String overallprogress, String erreo, String teacherName, int playcount, int parentId) {
        this.url = url;
        this.audioName = audioName;
        this.status = status;
        this.progress = progress;
        this.courseName = courseName;
        this.videoImageUrl = videoImageUrl;
        this.parentName = parentName;
        this.fileType = fileType;
        this.overallprogress = overallprogress;
        this.erreo = erreo;
        this.teacherName = teacherName;
        this.playcount = playcount;
        this.parentId = parentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getOverallprogress() {
        return overallprogress;
    }

    public void setOverallprogress(String overallprogress) {
        this.overallprogress = overallprogress;
    }

    public String getErreo() {
        return erreo;
    }

    public void setErreo(String erreo) {
        this.erreo = erreo;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}

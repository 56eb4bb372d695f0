/*
 * Serializable holder for one 96K download item: its address, names of course, parent and teacher,
 * image address, file type, play count, ids and two forms of progress. It has no behaviour beyond
 * getters and setters, so any rule about valid values lives with the code that fills and reads it.
 */
package com.talrivel.course96k.database;

import java.io.Serializable;

/**
 * A 96K download kept in the Own table (status "0" downloading, "2" done).
 */
public class OwnDownloadInfo implements Serializable {

    /**
     * Every field is a String or an int, so default Java serialization covers the whole object.
     */
    private String url;
    private String name;
    /**
     * Status is a String here, not an int as in DownloadInfo, so comparisons need equals() rather
     * than ==.
     */
    private String status;
    /**
     * Numeric progress kept apart from the text in overallprogress; nothing here keeps the two in
     * step.
     */
    private int progress;
    private String courseName;
    private String videoImageUrl;
    private String parentName;
    private String fileType;
    private String overallprogress;
    private String erreo;
    private String teacherName;
    private int playcount;
    /**
     * parentId is an int while videoId is a String, so the two ids cannot be compared or stored
     * the same way.
     */
    private int parentId;
    private String videoId;

    /**
     * Leaves every String null and every int 0 until the setters run.
     */
    public OwnDownloadInfo() {
    }

    /**
     * Arguments follow the field order. With fourteen of them, adjacent Strings such as name,
     * status and courseName can be swapped without any compiler error.
     */
    public OwnDownloadInfo(String url, String name, String status, int progress, String courseName, String videoImageUrl, String parentName, String fileType, String overallprogress, String erreo, String teacherName, int playcount, int parentId, String videoId) {
        this.url = url;
        this.name = name;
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
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

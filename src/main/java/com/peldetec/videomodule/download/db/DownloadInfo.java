/*
 * Persistent record of one video download, marked as an ObjectBox entity with a long id. Every
 * field is private, with a plain getter and setter and no checks or conversion.
 * DownloadListFragment reads the title, start, end and status to draw a row. The shared DataSet
 * map keys each record by its title, so two records with the same title replace each other there.
 */
package com.peldetec.videomodule.download.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.util.Date;

/**
 * A download of the CC video module, stored in ObjectBox through DownloadInfo_ and DownloadInfoCursor.
 */
@Entity
public class DownloadInfo {

    /**
     * ObjectBox treats an id of zero as a record not yet stored and assigns the id when the record
     * is put.
     */
    @Id
    private long id;
    private String videoId;
    private String title;
    private String format;
    private int downloadMode;
    private String videoCover;
    /**
     * Paired with end as progress: the list shows start * 100 / end percent, e.g. 300 of 1200
     * gives 25.
     */
    private long start;
    /**
     * A value of zero or less makes the list show 0 percent instead of dividing.
     */
    private long end;
    /**
     * Compared with the download manager's status constants. The list treats finish, fail and
     * downloading separately and gives every other value one shared label.
     */
    private int status;
    /**
     * The getter and setter hand over the same mutable Date instance, so a change made through
     * either one shows in the stored record.
     */
    private Date createTime;
    private int definition;
    private int firstSubtitleStatus;
    private int secondSubtitleStatus;
    private int subtitleNum;
    private String logoPath;
    private int subtitleModel;
    private String marqueeData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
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

    public int getFirstSubtitleStatus() {
        return firstSubtitleStatus;
    }

    public void setFirstSubtitleStatus(int firstSubtitleStatus) {
        this.firstSubtitleStatus = firstSubtitleStatus;
    }

    public int getSecondSubtitleStatus() {
        return secondSubtitleStatus;
    }

    public void setSecondSubtitleStatus(int secondSubtitleStatus) {
        this.secondSubtitleStatus = secondSubtitleStatus;
    }

    public int getSubtitleNum() {
        return subtitleNum;
    }

    public void setSubtitleNum(int subtitleNum) {
        this.subtitleNum = subtitleNum;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public int getSubtitleModel() {
        return subtitleModel;
    }

    public void setSubtitleModel(int subtitleModel) {
        this.subtitleModel = subtitleModel;
    }

    public String getMarqueeData() {
        return marqueeData;
    }

    public void setMarqueeData(String marqueeData) {
        this.marqueeData = marqueeData;
    }
}

/*
 * One shape of course data reused at several levels. The same class carries course fields such as
 * price, logo and teacher list, play counters, live-session times, and the fields of a single
 * video or audio item. childKpoints holds further EntityCourse objects, so entries can nest to any
 * depth. When fastjson parses a reply into it, as the course-details screen does, fastjson uses
 * the implicit no-argument constructor and the setters whose names match the JSON keys. Keys that
 * are absent leave their field null, 0 or 0.0.
 */
package com.talrivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A course, a package, a chapter or a section (kpoint), or an entry of the play history.
 */
public class EntityCourse implements Serializable {

    /**
     * id, courseId, kpointId and parentId are separate fields, and nothing here keeps them
     * consistent.
     */
    private int id;
    private String name;
    private String mobileLogo;
    /**
     * The price is held as a float, so decimal amounts may not be exact.
     */
    private float currentprice;
    private int viewcount;
    private int count;
    private int lessionnum;
    /**
     * Times are kept as the strings received, so comparing or formatting them needs parsing first.
     */
    private String liveBeginTime;
    private String liveEndTime;
    private String startTime;
    private String oneLiveName;
    private String liveName;
    private String teacherName;
    private int courseId;
    private int kpointId;
    private String courseName;
    private String updateTime;
    /**
     * Null when the reply has no such key; callers looping over it must check for that.
     */
    private List<EntityCourse> childKpoints;
    private String videourl;
    private String videotype;
    private int playcount;
    private int parentId;
    /**
     * Minutes and seconds are stored as separate ints and are never combined or normalised here,
     * so a seconds value above 59 is kept as given.
     */
    private int courseMinutes;
    private int courseSeconds;
    private String audioName;
    private String imgUrl;
    /**
     * pagePlayNum and playNum are independent counters alongside playcount and viewcount; nothing
     * here relates them.
     */
    private int pagePlayNum;
    private int playNum;
    /**
     * Holds TeacherEntity objects, filled by fastjson in the same way when the key is present.
     */
    private List<TeacherEntity> teacherList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileLogo() {
        return mobileLogo;
    }

    public void setMobileLogo(String mobileLogo) {
        this.mobileLogo = mobileLogo;
    }

    public float getCurrentprice() {
        return currentprice;
    }

    public void setCurrentprice(float currentprice) {
        this.currentprice = currentprice;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLessionnum() {
        return lessionnum;
    }

    public void setLessionnum(int lessionnum) {
        this.lessionnum = lessionnum;
    }

    public String getLiveBeginTime() {
        return liveBeginTime;
    }

    public void setLiveBeginTime(String liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOneLiveName() {
        return oneLiveName;
    }

    public void setOneLiveName(String oneLiveName) {
        this.oneLiveName = oneLiveName;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getKpointId() {
        return kpointId;
    }

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<EntityCourse> getChildKpoints() {
        return childKpoints;
    }

    public void setChildKpoints(List<EntityCourse> childKpoints) {
        this.childKpoints = childKpoints;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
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

    public int getCourseMinutes() {
        return courseMinutes;
    }

    public void setCourseMinutes(int courseMinutes) {
        this.courseMinutes = courseMinutes;
    }

    public int getCourseSeconds() {
        return courseSeconds;
    }

    public void setCourseSeconds(int courseSeconds) {
        this.courseSeconds = courseSeconds;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPagePlayNum() {
        return pagePlayNum;
    }

    public void setPagePlayNum(int pagePlayNum) {
        this.pagePlayNum = pagePlayNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public List<TeacherEntity> getTeacherList() {
        return teacherList;
    }

    /**
     * Stores the list as passed, without copying.
     */
    public void setTeacherList(List<TeacherEntity> teacherList) {
        this.teacherList = teacherList;
    }
}

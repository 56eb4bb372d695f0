/*
 * Holds one record of live-course data as a plain serializable bean, with a getter and setter per
 * field and no logic. The class nests inside itself through three lists, so a course object can
 * carry its lessons and teachers as further EntityLive objects, each filling only the fields that
 * apply to it. Recorded videos hang off the nested Video class. Because the class is Serializable,
 * every object reachable from it, including list elements and each Video, must also be
 * serializable for serialization to succeed.
 */
package com.talrivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A live course, one of its lessons, or one of its teachers.
 */
public class EntityLive implements Serializable {

    /**
     * A plain int, so it reads 0 until set, and an unset id cannot be told apart from an id of
     * zero.
     */
    private int id;
    private String name;
    private String logo;
    /**
     * Stored as a float, so a price with many decimal digits may not come back exactly as sent.
     */
    private float currentPrice;
    /**
     * The accessors are isIsOk and setIsOk, which by bean naming still give the property name
     * isOk.
     */
    private boolean isOk;
    private String context;
    /**
     * Kept as a String; nothing here parses it or applies a time zone, so callers format or
     * compare it themselves.
     */
    private String courseBeginTime;
    private int endCount;
    private int lessionnum;
    /**
     * This list and the two below hold further EntityLive objects, so a tree of any depth can
     * form. Each is null until set, so callers check before iterating.
     */
    private List<EntityLive> livingList;
    private List<EntityLive> towList;
    private List<EntityLive> teacherList;
    /**
     * These three strings describe a single entry on the object itself, apart from the towList
     * entries.
     */
    private String towLiveName;
    private String towLiveBeginTime;
    private String towLiveEndTime;
    /**
     * A plain int with no constants defined here; callers compare it against raw numbers.
     */
    private int livePlayStatu;
    private int minute;
    /**
     * Holds the nested Video type rather than EntityLive, and each Video carries only a source
     * string.
     */
    private List<Video> video;
    private String classId;
    private String userId;
    /**
     * The underscore is kept in the field and its accessors, so renaming either changes the
     * property name that a bean mapper matches.
     */
    private String expires_in;
    private String safeKey;
    private String timeStamp;
    private String career;
    private String picPath;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCourseBeginTime() {
        return courseBeginTime;
    }

    public void setCourseBeginTime(String courseBeginTime) {
        this.courseBeginTime = courseBeginTime;
    }

    public int getEndCount() {
        return endCount;
    }

    public void setEndCount(int endCount) {
        this.endCount = endCount;
    }

    public int getLessionnum() {
        return lessionnum;
    }

    public void setLessionnum(int lessionnum) {
        this.lessionnum = lessionnum;
    }

    public List<EntityLive> getLivingList() {
        return livingList;
    }

    public void setLivingList(List<EntityLive> livingList) {
        this.livingList = livingList;
    }

    public List<EntityLive> getTowList() {
        return towList;
    }

    public void setTowList(List<EntityLive> towList) {
        this.towList = towList;
    }

    public List<EntityLive> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<EntityLive> teacherList) {
        this.teacherList = teacherList;
    }

    public String getTowLiveName() {
        return towLiveName;
    }

    public void setTowLiveName(String towLiveName) {
        this.towLiveName = towLiveName;
    }

    public String getTowLiveBeginTime() {
        return towLiveBeginTime;
    }

    public void setTowLiveBeginTime(String towLiveBeginTime) {
        this.towLiveBeginTime = towLiveBeginTime;
    }

    public String getTowLiveEndTime() {
        return towLiveEndTime;
    }

    public void setTowLiveEndTime(String towLiveEndTime) {
        this.towLiveEndTime = towLiveEndTime;
    }

    public int getLivePlayStatu() {
        return livePlayStatu;
    }

    public void setLivePlayStatu(int livePlayStatu) {
        this.livePlayStatu = livePlayStatu;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getSafeKey() {
        return safeKey;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * A recorded video of a lesson.
     */
    public static class Video implements Serializable {
        /**
         * Also named with an underscore in its accessors, so the bean property stays video_src.
         */
        private String video_src;

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }
    }
}

/*
 * Carries the payload of many different answers in one serializable bean: each endpoint fills only
 * its own fields and leaves the rest null, zero or false. PublicEntity holds it as entity and
 * FenXiaoEntity as dataMap. The sliding menu and play history screens parse PublicEntity with
 * fastjson's JSON.parseObject, which fills this class through its setters. The class refers to
 * itself in userExpandDto and three lists, so user details, assessments, score records and
 * balances reuse the same shape one level down.
 */
package com.talrivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The data of an answer. One class serves every endpoint: each fills the members it sends.
 */
public class EntityPublic implements Serializable {

    /**
     * A plain int, so it reads 0 when the answer carries no user id.
     */
    private int userId;
    /**
     * Null unless a list answer includes paging; PageEntity holds only the total page count.
     */
    private PageEntity page;
    private List<EntityCourse> listCourseWeekLiveSum;
    private List<EntityCourse> myLive;
    /**
     * The play history screen passes this straight to addAll, which throws on null, so a
     * successful history answer must include it.
     */
    private List<EntityCourse> studyList;
    private List<EntityCourse> coursePackageList;
    private List<EntityCourse> courseKpoints;
    private EntityCourse course;
    /**
     * The accessors are isIsok and setIsok, which by bean naming give the property name isok.
     */
    private boolean isok;
    private String fileType;
    private String videoUrl;
    private String videoType;
    /**
     * The sliding menu reads nickname and avatar from this nested object, so a successful profile
     * answer must set it.
     */
    private EntityPublic userExpandDto;
    /**
     * Holds a relative path that the sliding menu appends to Address.IMAGE_NET to build the image
     * address.
     */
    private String avatar;
    /**
     * This score and the next are Strings, so any arithmetic or comparison needs parsing first.
     */
    private String windupScore;
    private String currentScore;
    /**
     * Each assessment is another EntityPublic, filling fields such as nickname, content,
     * createTime and score.
     */
    private List<EntityPublic> assessList;
    private String nickname;
    private String email;
    private String mobile;
    private String content;
    private String createTime;
    private String score;
    private String userName;
    /**
     * A plain int with no constants defined here; an unset value reads 0.
     */
    private int scoreType;
    /**
     * Coupons and orders use their own entity types, unlike the self-typed lists around them.
     */
    private List<CouponEntity> couponList;
    private List<OrderEntity> orderList;
    /**
     * This list and the next reuse EntityPublic for each row, so each row fills only the fields
     * its endpoint sends.
     */
    private List<EntityPublic> scoreRecordList;
    private List<EntityPublic> saleUserBalance;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public List<EntityCourse> getListCourseWeekLiveSum() {
        return listCourseWeekLiveSum;
    }

    public void setListCourseWeekLiveSum(List<EntityCourse> listCourseWeekLiveSum) {
        this.listCourseWeekLiveSum = listCourseWeekLiveSum;
    }

    public List<EntityCourse> getMyLive() {
        return myLive;
    }

    public void setMyLive(List<EntityCourse> myLive) {
        this.myLive = myLive;
    }

    public List<EntityCourse> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<EntityCourse> studyList) {
        this.studyList = studyList;
    }

    public List<EntityCourse> getCoursePackageList() {
        return coursePackageList;
    }

    public void setCoursePackageList(List<EntityCourse> coursePackageList) {
        this.coursePackageList = coursePackageList;
    }

    public List<EntityCourse> getCourseKpoints() {
        return courseKpoints;
    }

    public void setCourseKpoints(List<EntityCourse> courseKpoints) {
        this.courseKpoints = courseKpoints;
    }

    public EntityCourse getCourse() {
        return course;
    }

    public void setCourse(EntityCourse course) {
        this.course = course;
    }

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public EntityPublic getUserExpandDto() {
        return userExpandDto;
    }

    public void setUserExpandDto(EntityPublic userExpandDto) {
        this.userExpandDto = userExpandDto;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWindupScore() {
        return windupScore;
    }

    public void setWindupScore(String windupScore) {
        this.windupScore = windupScore;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public List<EntityPublic> getAssessList() {
        return assessList;
    }

    public void setAssessList(List<EntityPublic> assessList) {
        this.assessList = assessList;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public List<CouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponEntity> couponList) {
        this.couponList = couponList;
    }

    public List<OrderEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderEntity> orderList) {
        this.orderList = orderList;
    }

    public List<EntityPublic> getScoreRecordList() {
        return scoreRecordList;
    }

    public void setScoreRecordList(List<EntityPublic> scoreRecordList) {
        this.scoreRecordList = scoreRecordList;
    }

    public List<EntityPublic> getSaleUserBalance() {
        return saleUserBalance;
    }

    public void setSaleUserBalance(List<EntityPublic> saleUserBalance) {
        this.saleUserBalance = saleUserBalance;
    }
}

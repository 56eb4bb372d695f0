package com.talrivel.utils;

/**
 * Every address of the web backend. All are built from one host, read from the system property
 * "jcyikao.host", with this machine as the default.
 */
public class Address {

    /**
     * Set "jcyikao.host" before this class loads. All addresses below are fixed once the class is
     * initialised.
     */
    public static final String HOST = System.getProperty("jcyikao.host", "http://localhost:8080");

    /** Prefix of the relative image, avatar and audio paths the backend hands out. */
    public static final String IMAGE_NET = HOST;

    /**
     * Each address is HOST plus a fixed path, so changing HOST moves them all together.
     */
    public static final String LOGIN = HOST + "/app/login";
    public static final String ADD_APPLY_RECORD = HOST + "/app/addApplyRecord";
    public static final String PLAY_HISTORY = HOST + "/app/playHistory";
    public static final String MY_MESSAGE = HOST + "/app/myMessage";
    public static final String MYPOCKE = HOST + "/app/myPocket";
    public static final String BOOKWINDUP = HOST + "/app/bookWindup";
    public static final String SCORERECORD = HOST + "/app/scoreRecord";
    public static final String WINDUPRECORD = HOST + "/app/windupRecord";
    public static final String COURSE_DETAILS = HOST + "/app/courseDetails";
    public static final String VERIFICATION_PLAY = HOST + "/app/verificationPlay";
    public static final String MY_ORDER_LIST = HOST + "/app/myOrderList";
    public static final String AUDIO_ORDERLIST = HOST + "/app/audioOrderList";
    public static final String GET_USER_COUPON = HOST + "/app/userCoupon";
    public static final String COURSE_COMMENT_LIST = HOST + "/app/courseCommentList";
    public static final String ADD_COURSE_COMMENT = HOST + "/app/addCourseComment";
    public static final String LIVE_INFO = HOST + "/app/liveInfo";
    public static final String LIVE = HOST + "/app/live";
    public static final String LIVE_USER = HOST + "/app/liveUser";
}

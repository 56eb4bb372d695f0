/*
 * Turns classroom streaming milestones into structured log events and crash-report context. Each
 * static method builds a fresh HashMap payload, usually tagged with flag "class" and often with
 * nested requestmsg and responsemsg maps. The log methods pass that payload, together with an
 * event name and a status code, to the CCClassLogManager singleton. setBaseInfo initializes that
 * manager with the business id and a version string and supplies per-user fields, while
 * reportCrashInfo hands similar fields to CCCrashManager. The heartbeat path also reads socket
 * event counts from CCSocketManager and clears them once the log request answers, and this class
 * itself keeps no state between calls.
 */
package com.bokecc.sskt.base.common.report;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.HashMap;
import java.util.Map;

public class StreamLogReporter {
    /**
     * Business id used both by the log manager init in setBaseInfo and by the crash parameters in
     * reportCrashInfo, so both report under the same value.
     */
    private static final String BUSINESS_ID = "3001";

    /**
     * Event names are sent verbatim as the first argument of log, so spelling and case matter; for
     * example, the zego pull name is all lowercase while the other names are camel case.
     */
    private static final String JOIN_EVENT = "join";
    private static final String START_LIVE_EVENT = "startLive";
    public static final String UPDATE_MIC_RESULT_EVENT = "updateMicResult";
    private static final String PUSHER_EVENT = "pusher";
    private static final String IMPUSHER_EVENT = "im-pusher";
    private static final String STREAM_CON_JOIN_EVENT = "streamConJoin";
    private static final String STREAM_JOIN_CHANNEL_EVENT = "streamJoinChannel";
    private static final String STREAM_JOIN_CHANNEL_FAIL_EVENT = "streamJoinChannelFail";

    private static final String ZEGO_PUBLISH_EVENT = "zegoPublish";
    private static final String AGORA_PUBLISH_EVENT = "agoraPublish";
    private static final String ALTAS_PUBLISH_EVENT = "altasPublish";
    private static final String TRTC_PUBLISH_EVENT = "trtcPublish";

    private static final String ZEGO_PULL_EVENT = "zegopull";
    private static final String AGORA_PULL_EVENT = "agoraPull";
    private static final String ALTAS_PULL_EVENT = "altasPull";
    private static final String TRTC_PULL_EVENT = "trtcPull";

    private static final String ON_USER_JOINED_EVENT = "onUserJoined";
    private static final String ON_USER_OFFLINE_EVENT = "onUserOffline";

    private static final String ON_SERVER_DISCONNECTED_EVENT = "serverDisconnected";

    /**
     * Public so callers outside this class can refer to these event names; inside this class each
     * one is used only by its matching log method.
     */
    public static final String TEACHER_SWITCH_PLATFORM_EVENT = "teacherSwitchPlatform";
    public static final String STUDENT_SWITCH_PLATFORM_EVENT = "studentSwitchPlatform";

    private static final String HEART_BEAT_EVENT = "heartBeat";

    /**
     * Status codes passed as the second log argument. Several share a value: success_code and
     * status_ok_code are both 200, and failure_code and error_code are both 400, so swapping one
     * for its twin changes nothing that is sent.
     */
    public static final int success_code = 200;
    public static final int failure_code = 400;
    public static final int error_code = 400;
    public static final int request_failed_code = 402;
    public static final int status_ok_code = 200;
    public static final int created_code = 201;
    public static final int unauthorized_code = 401;

    /**
     * isPub selects the direction of the quality figures: true takes packet loss and tx quality,
     * false takes down loss and rx quality, and rtt, akbps, vkbps and fps are the same either way.
     * With a null streamQuality, only num, liveStartTime and pusherMsg are sent. Any exception
     * thrown while building or sending is caught and printed, so a heartbeat never throws to its
     * caller.
     */
    public static void sendHeartBeat(long num, String liveStartTime, boolean isPub, CCStreamQuality streamQuality, String serverDomain) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("num", num);
            map.put("liveStartTime", liveStartTime);
            if (streamQuality != null) {
                map.put("lostRate", isPub ? streamQuality.getPktLostRate() : streamQuality.getDownLostRate());
                map.put("delayRate", streamQuality.getRtt());
                map.put("quality", isPub ? streamQuality.getTxQuality() : streamQuality.getRxQuality());
                map.put("akbps", streamQuality.getAkbps());
                map.put("vkbps", streamQuality.getVkbps());
                map.put("fps", streamQuality.getFps());
                map.put("afps", streamQuality.getAkbps());
                map.put("flag", "class");
            }

            Map<String, Object> msgMap = new HashMap<>();
            msgMap.put("serverDomain", serverDomain);
            // Captures the current socket event counts, which are cleared in the callbacks below
            // once this report gets an answer.
            msgMap.put("msgCount", CCSocketManager.getInstance().getEvents());
            map.put("pusherMsg", msgMap);

            // The socket event counters are reset once the report finishes, whatever its outcome
            CCClassLogManager.getInstance().log(HEART_BEAT_EVENT, status_ok_code, 0L, 3, map, new CCLogRequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    CCSocketManager.getInstance().clearAllEventIndex();
                }

                @Override
                public void onFailure(int code, String message) {
                    CCSocketManager.getInstance().clearAllEventIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init is invoked on every call, ahead of setBaseInfo, always with the same business id and
     * version string. The base fields use lowercase keys such as roomid and userid, unlike the
     * crash parameters.
     */
    public static void setBaseInfo(String appId, String role, String roomId, String userId, String userName, int servicePlatform, String cdn) {
        CCClassLogManager.getInstance().init(BUSINESS_ID, "6.10.1");

        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("appid", appId);
        baseMap.put("role", role);
        baseMap.put("roomid", roomId);
        baseMap.put("userid", userId);
        baseMap.put("username", userName);
        baseMap.put("serviceplatform", servicePlatform);
        baseMap.put("cdn", cdn);
        baseMap.put("flag", "class");
        CCClassLogManager.getInstance().setBaseInfo(baseMap);
    }

    /**
     * Fills the crash manager's business parameters, with keys such as roomId spelled differently
     * from the log base info and a fixed code of success_code (200). It then triggers
     * reportExecute, and the parameter call comes before it in this method.
     */
    public static void reportCrashInfo(String roomId, String appId, String role, String userId , String userName , int servicePlatform , String cdn) {
        HashMap<Object, Object> liveModuleCache = new HashMap<>();
        liveModuleCache.put("business", BUSINESS_ID);
        liveModuleCache.put("roomId", roomId);
        liveModuleCache.put("role", role);
        liveModuleCache.put("userid", userId);
        liveModuleCache.put("username", userName);
        liveModuleCache.put("serviceplatform", servicePlatform);
        liveModuleCache.put("appid", appId);
        liveModuleCache.put("cdn", cdn);
        liveModuleCache.put("code", success_code);
        CCCrashManager.getInstance().setBusinessParams(liveModuleCache);
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * Reports a join with a fixed success_code status and the measured costTime; unlike
     * logJoinResult, it has no response section.
     */
    public static void logJoin(String appId, String sessionid, int agoraUid, long costTime) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("appId", appId);
        requestMap.put("sessionid", sessionid);
        map.put("requestmsg", requestMap);
        map.put("flag", "class");
        map.put("agorauid", agoraUid);
        CCClassLogManager.getInstance().log(JOIN_EVENT, success_code, costTime, 4, map);
    }

    /**
     * Despite taking a code, this always logs with failure_code (400) as the status, and the
     * caller's code and errorMsg go only into responsemsg. For example, code 500 is sent as status
     * 400 with responsemsg code 500.
     */
    public static void logJoinResult(String appId, String sessionid, int agoraUid, int code, String errorMsg, long costTime) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("appId", appId);
        requestMap.put("sessionid", sessionid);
        map.put("requestmsg", requestMap);

        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", errorMsg);
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("flag", "class");
        map.put("agorauid", agoraUid);
        CCClassLogManager.getInstance().log(JOIN_EVENT, failure_code, costTime, 4, map);
    }

    /**
     * Same shape as logJoin: the request fields are nested under requestmsg with a fixed success
     * status, and isRecord is passed through as the int it receives.
     */
    public static void logStartLive(String roomid, String userid, int isRecord, long costTime) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("roomid", roomid);
        requestMap.put("userid", userid);
        requestMap.put("isRecord", isRecord);
        map.put("requestmsg", requestMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(START_LIVE_EVENT, success_code, costTime, 4, map);
    }

    /**
     * Mirrors logJoinResult: the status is always failure_code, and the caller's code sits only in
     * responsemsg.
     */
    public static void logStartLiveResult(String roomid, String userid, int isRecord, int code, String errorMsg, long costTime) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("roomid", roomid);
        requestMap.put("userid", userid);
        requestMap.put("isRecord", isRecord);
        map.put("requestmsg", requestMap);

        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", errorMsg);
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(START_LIVE_EVENT, failure_code, costTime, 4, map);
    }

    /**
     * Unlike the other result methods, this passes the caller's code straight through as the
     * status, so code 200 is logged as status 200 and code 403 as status 403. The code is also
     * repeated in responsemsg.
     */
    public static void logUpdateMicResult(String roomid, String userid, int streamId, int code, String errorMsg, long costTime) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("roomid", roomid);
        requestMap.put("userid", userid);
        requestMap.put("streamid", streamId);
        map.put("requestmsg", requestMap);

        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", errorMsg);
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(UPDATE_MIC_RESULT_EVENT, code, costTime, 4, map);
    }

    /**
     * res becomes the status code and the cost time is 0. logImPusherSocket below builds the
     * identical payload under the im-pusher event.
     */
    public static void logPusherSocket(int res, String mEventUrl, String host) {
        Map<String, Object> map = new HashMap<>();
        map.put("socketUrl", mEventUrl);
        map.put("domain", host);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(PUSHER_EVENT, res, 0, 4, map);
    }

    public static void logImPusherSocket(int res, String mEventUrl, String host) {
        Map<String, Object> map = new HashMap<>();
        map.put("socketUrl", mEventUrl);
        map.put("domain", host);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(IMPUSHER_EVENT, res, 0, 4, map);
    }

    /**
     * Success and failure of the stream connection join share one event name and differ only by
     * status and by the responsemsg code.
     */
    public static void logStreamConJoinOk() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_CON_JOIN_EVENT, success_code, 0, 4, map);
    }

    public static void logStreamConJoinFail(int code) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_CON_JOIN_EVENT, failure_code, 0, 4, map);
    }

    public static void logStreamJoinChannelOk() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_JOIN_CHANNEL_EVENT, success_code, 0, 4, map);
    }

    /**
     * Unlike logStreamConJoinFail, this failure uses its own event name rather than the success
     * event with a failure status.
     */
    public static void logStreamJoinChannelFail(int code) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_JOIN_CHANNEL_FAIL_EVENT, failure_code, 0, 4, map);
    }

    // Service platforms: 1 agora, 2 zego, 4 altas, 6/7/8 trtc
    public static void logPublishStart(int serviceType, String streamId) {
        // Starts from the zego event, so type 2 and any unlisted type (for example 3 or 5) stay on
        // zegoPublish, while type 7 maps to trtcPublish.
        String eventName = ZEGO_PUBLISH_EVENT;
        if (serviceType == 1) {
           eventName = AGORA_PUBLISH_EVENT;
        } else if (serviceType == 2) {
            // zego keeps the default event
        } else if (serviceType == 4) {
            eventName = ALTAS_PUBLISH_EVENT;
        } else if (serviceType == 6
                || serviceType == 7
                || serviceType == 8) {
            eventName = TRTC_PUBLISH_EVENT;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(eventName, success_code, 0, 4, map);
    }

    /**
     * Same type mapping and zego default as logPublishStart, with the failure code and message
     * nested under responsemsg and the status fixed at failure_code.
     */
    public static void logPublishFail(int serviceType, String streamId, int code, String errorMsg) {
        String eventName = ZEGO_PUBLISH_EVENT;
        if (serviceType == 1) {
            eventName = AGORA_PUBLISH_EVENT;
        } else if (serviceType == 2) {
            // zego keeps the default event
        } else if (serviceType == 4) {
            eventName = ALTAS_PUBLISH_EVENT;
        } else if (serviceType == 6
                || serviceType == 7
                || serviceType == 8) {
            eventName = TRTC_PUBLISH_EVENT;
        }

        Map<String, Object> map = new HashMap<>();
        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", errorMsg);
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(eventName, failure_code, 0, 4, map);
    }

    public static void logPullStart(int serviceType, String streamId) {
        // Pull defaults to the agora event instead, so an unlisted type such as 5 is logged as
        // agoraPull here but as zegoPublish by the publish methods. The type 1 branch repeats the
        // default.
        String eventName = AGORA_PULL_EVENT;
        if (serviceType == 1) {
            eventName = AGORA_PULL_EVENT;
        } else if (serviceType == 2) {
            eventName = ZEGO_PULL_EVENT;
        } else if (serviceType == 4) {
            eventName = ALTAS_PULL_EVENT;
        } else if (serviceType == 6
                || serviceType == 7
                || serviceType == 8) {
            eventName = TRTC_PULL_EVENT;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(eventName, success_code, 0, 4, map);
    }

    /**
     * Same type mapping and agora default as logPullStart, with the error details under
     * responsemsg and the status fixed at failure_code.
     */
    public static void logPullFail(int serviceType, String streamId, int code, String errorMsg) {
        String eventName = AGORA_PULL_EVENT;
        if (serviceType == 1) {
            eventName = AGORA_PULL_EVENT;
        } else if (serviceType == 2) {
            eventName = ZEGO_PULL_EVENT;
        } else if (serviceType == 4) {
            eventName = ALTAS_PULL_EVENT;
        } else if (serviceType == 6
                || serviceType == 7
                || serviceType == 8) {
            eventName = TRTC_PULL_EVENT;
        }

        Map<String, Object> map = new HashMap<>();
        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", errorMsg);
        responseMap.put("code", code);
        map.put("responsemsg", responseMap);
        map.put("streamId", streamId);
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(eventName, failure_code, 0, 4, map);
    }

    /**
     * Puts the CCStream object itself into the payload rather than extracting its fields, so what
     * gets recorded from it is decided by the log manager.
     */
    public static void logUserJoined(CCStream stream) {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        map.put("CCStream", stream);
        CCClassLogManager.getInstance().log(ON_USER_JOINED_EVENT, success_code, 0, 4, map);
    }

    public static void logUserOffline(CCStream stream) {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        map.put("CCStream", stream);
        CCClassLogManager.getInstance().log(ON_USER_OFFLINE_EVENT, success_code, 0, 4, map);
    }

    /**
     * The disconnect reason is sent as the status code and does not appear anywhere in the
     * payload.
     */
    public static void logServerDisconnected(int reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(ON_SERVER_DISCONNECTED_EVENT, reason, 0, 4, map);
    }

    /**
     * Both switch-platform reports carry only the flag and a success status, so the event name
     * alone tells teacher from student.
     */
    public static void logTeacherSwitchPlatform() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(TEACHER_SWITCH_PLATFORM_EVENT, success_code, 0, 4, map);
    }

    public static void logStudentSwitchPlatform() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "class");
        CCClassLogManager.getInstance().log(STUDENT_SWITCH_PLATFORM_EVENT, success_code, 0, 4, map);
    }
}

/*
 * Holds the string constants for the request layer: relative API paths, a few service hosts, full
 * reporting URLs and two watermark URL templates. Relative paths begin with a slash and the public
 * hosts end without one, so joining a host and a path by concatenation gives exactly one
 * separator. Most fields are final, but the lottery, live, token, MV and data paths are plain
 * statics that any code can reassign. The class holds only fields and defines no methods.
 */
package com.bokecc.sdk.mobile.live.http.request;

/**
 * API路径常量定义
 */
public final class ApiPaths {

    // ===================== 课堂相关路径 =====================
    public static final String viewHost = "https://view.videocloud.example";
    private static final String apiBasePath = "/api";
    private static final String roomBasePath = "/api/room";
    /**
     * Every path here is relative and must be prefixed with a host before use; viewInfoPath alone
     * resolves to nothing.
     */
    public static final String viewInfoPath = "/api/view/info";
    public static final String roomLoginPath = "/api/room/login";
    public static final String roomDocsPath = "/api/room/docs";
    public static final String rtmpPlayPath = "/api/rtmp/play";
    public static final String liveTimePath = "/api/live/time";
    public static final String loginCallbackPath = "/api/callback/login";

    public static final String practiceInfoPath = "/api/practice/info";
    public static final String practiceSubmitPath = "/api/practice/submit";
    public static final String practiceStatisPath = "/api/practice/statis";
    /**
     * Unlike its neighbours, this path carries an extra version segment after the api prefix.
     */
    public static final String practiceReplayInfoPath = "/api/v1/practice/replay/info";
    public static final String practiceRankingPath = "/api/practice/ranking";

    // ===================== 幸运抽奖相关service路径 =====================
    public static String lotteryQueryOwnPath = "/api/lottery/query/own";
    /**
     * This field and the ones down to interactiveTokenPath are not final, so any code may reassign
     * them at run time, and readers get the current value. Final compile-time constants, by
     * contrast, are copied into the callers' class files when they are compiled.
     */
    public static String lotteryCollectPath = "/api/lottery/collect";
    public static String lotteryStudentStatusPath = "/api/lottery/student/status";
    public static String liveRecordPath = "/api/live/record";
    public static String livePlayPath = "/api/live/play";
    /**
     * Starts with the live prefix, not the api prefix, so it must be joined to a host that serves
     * that tree.
     */
    public static String interactiveTokenPath = "/live/interactive/token";
    public static final String vodRecordPath = "/api/record/vod";

    // ===================== 上下课打卡路径=====================
    public static final String punchViewerPath = "/servlet/punch/viewer";

    /**
     * The punch paths use a servlet prefix rather than the api prefix shared by most paths above.
     */
    public static final String punchCommitPath = "/servlet/punch/commit";

    // ===================== 问卷相关路径 ======================
    public static final String questionnaireInfoPath = "/api/questionnaire/info";
    public static final String questionnaireSubmitPath = "/api/questionnaire/submit";
    public static final String questionnaireStatisPath = "/api/questionnaire/statis/info";
    /**
     * The three type values are strings, not ints, so callers compare them with equals or send
     * them as text.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    /**
     * Holds the same text as TYPE_2, so equals treats the default and TYPE_2 as the same value.
     */
    public static final String DEFAULT_TYPE = "2";

    // ================= 红包相关接口路径 ===================
    public static final String redPacketPath = "/live/interaction/red/packet";
    public static final String redPacketGrabPath = "/live/interaction/red/packet/grab";
    public static final String redPacketRankPath = "/live/interaction/red/packet/rank";

    // ===================== MV 动态链接路径 =====================
    private static String interactionMvBasePath = "/live/interaction/mv";
    /**
     * Each MV path is built once when the class initializes, for example requestPath becomes
     * "/live/interaction/mv/request". Changing interactionMvBasePath afterwards does not update
     * these fields.
     */
    public static String requestPath = interactionMvBasePath + "/request";
    public static String requestCancelPath = interactionMvBasePath + "/request/cancel";
    public static String timeoutRequestPath = interactionMvBasePath + "/timeout/request";
    public static String inviteAgreePath = interactionMvBasePath + "/invite/agree";
    public static String inviteRejectPath = interactionMvBasePath + "/invite/reject";
    public static String notifyOnPath = interactionMvBasePath + "/notify/on";
    public static String notifyOffPath = interactionMvBasePath + "/notify/off";
    public static String notifyRejectPath = interactionMvBasePath + "/notify/reject";
    public static String hangupStuPath = interactionMvBasePath + "/hangup/stu";

    // ===================== 数据接口输出路径 =====================
    public static String liveDataPath = "/live/data";
    /**
     * Holds the same text as the private MV base path but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static String interactionMvPath = "/live/interaction/mv";


    // ===================== 上报相关 =====================
    private static final String reportHost = "https://report.videocloud.example/";
    /**
     * This entry is a relative path, while the entries below it are complete URLs.
     */
    public static final String reportConfigPath = "/api/report/config";
    /**
     * reportHost ends with a slash, so the appended segments start without one, and each report
     * value is a full URL ready to send.
     */
    public static final String reportLiveLoginUrl = reportHost + "report/live/login";
    public static final String reportLivePlayUrl = reportHost + "report/live/play";

    public static final String reportLiveHeartbeatUrl = reportHost + "report/live/heartbeat";

    public static final String reportReplayLoginUrl = reportHost + "report/replay/login";
    public static final String reportReplayPlayUrl = reportHost + "report/replay/play";
    public static final String reportReplayHeartbeatUrl = reportHost + "report/replay/heartbeat";

    /**
     * A host without a trailing slash, meant to be joined to slash-prefixed paths such as
     * replayRulePath.
     */
    public static final String zeusHost = "https://zeus.videocloud.example";
    public static final String replayRulePath = "/api/replay/rule";
    public static final String replayMarkSearchPath = "/api/replay/mark/search";

    public static final String evaHost = "https://eva.videocloud.example";
    public static final String replayV2InfoPath = "/api/view/replay/v2/info";
    public static final String replayChatqaInfoPath = "/api/view/replay/v2/chatqa/info";
    public static final String replayDrawRangePath = "/api/view/replay/v2/draw/range";

    // 水印相关
    private static final String liveWatermarkHost = "https://live-watermark.videocloud.example";
    private static final String replayWatermarkHost = "https://replay-watermark.videocloud.example";
    /**
     * A String.format template with six placeholders in order: roomId, accountId, hdToken, sign,
     * docId, pageNo. sign and pageNo use %d, so they need integer arguments; a String there makes
     * String.format throw IllegalFormatConversionException.
     */
    public static final String liveWatermarkSignUrl = liveWatermarkHost + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";
    public static final String replayWatermarkSignUrl = replayWatermarkHost + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";
}

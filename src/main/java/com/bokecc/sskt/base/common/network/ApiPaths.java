/*
 * Holds the HTTP endpoint strings for the classroom network layer: host constants, plus paths that
 * each request class joins to a host with + to build its full URL. For example, the audio switch
 * request uses BASE_URL + AUDIO_SWITCH_PATH and the basic info report uses DEAN_HOST +
 * BASIC_INFO_PATH. Many paths are built from the private API_PREFIX or ROOM_PREFIX. Those are
 * static final string literals, so every such concatenation is a compile-time constant and
 * declaration order inside the class does not matter for them. Members without public are visible
 * only inside this package, and only BASE_URL can change at run time.
 */
package com.bokecc.sskt.base.common.network;

/**
 * classs ApiPaths
 * description 接口地址配置文件
 */
public final class ApiPaths {

    /**
     * Public and not final, so callers can point requests at another host at run time. Each
     * request shown reads it when its constructor runs, so a change affects only requests created
     * afterwards. Requests that use DEAN_HOST, HAND_HOST or LOGGER_HOST, or that write their host
     * out in full, do not follow it.
     */
    public static String BASE_URL = "https://api.classroom.example";

    /**
     * 基地址
     */
    private static final String API_PREFIX = "/api/";

    /**
     * 直播接口路径前缀
     */
    private static final String LIVE_PREFIX = "/api/live/";

    /**
     * 流接口路径前缀
     */
    private static final String ATLAS_STREAM_PREFIX = "/api/atlas/stream/";

    /**
     * 混流
     */
    public static final String ATLAS_STREAM_MIX_PATH = "/api/atlas/stream/mix";

    /**
     * Holds the same text as PLAY_URL_PATH, so both names reach one endpoint.
     */
    public static final String PLAY_URL_BACKUP_PATH = "/api/v1/serve/video/playurl";
    /**
     * 替换流
     */
    public static final String STREAM_REPLACE_PATH = "/api/atlas/stream/replace";

    /**
     * 请求上麦
     */
    public static final String SPEAK_REQUEST_PATH = "/api/user/speak/request";


    /**
     * 结束录制
     */
    public static final String RECORD_END_PATH = "/api/record/end";

    /**
     * 取消举手
     */
    public static final String SPEAK_CANCEL_PATH = "/api/user/speak/cancel";

    /**
     * 下麦
     */
    public static final String SPEAK_DOWN_PATH = "/api/user/speak/down";


    /**
     * 确认上下麦
     */
    public static final String SPEAK_CERTAIN_PATH = "/api/user/speak/certain";

    /**
     * 发出/取消邀请上麦
     */
    public static final String SPEAK_INVITE_PATH = "/api/user/speak/invite";


    /**
     * 同意/拒绝邀请上麦
     */
    public static final String SPEAK_ACCEPT_PATH = "/api/user/speak/accept";

    /**
     * 获取分组信息
     */
    static final String ROOM_GROUP_INFOS_PATH = "/cloudclass-core-api/api/room/group/infos";

    public static final String DEAN_HOST = "http://dean.classroom.example";
    public static final String HAND_HOST = "http://hand.classroom.example";
    public static final String EVENT_HOST = "https://event.classroom.example";
    public static final String VIEW_HOST = "https://view.classroom.example";
    public static final String LOGGER_HOST = "https://logger-data.classroom.example";


    /**
     * Unlike the path constants, this is a full URL. BASE_URL is not final, so this value is
     * computed once when the class is initialised, and reassigning BASE_URL later leaves it on the
     * old host.
     */
    public static final String ROOM_CONFIG_URL = ApiPaths.BASE_URL + "/cloudclass-core-api/api/room/config";
    /**
     * API_PREFIX already ends in a slash, so the suffix starts without one and the result is
     * "/api/v1/serve/rtmp/play".
     */
    static final String RTMP_PLAY_PATH = API_PREFIX + "v1/serve/rtmp/play";
    static final String AUDIO_SWITCH_PATH = API_PREFIX + "user/audio/switch";
    /**
     * The reward request joins this with HAND_HOST rather than BASE_URL.
     */
    static final String LIVE_REWARD_PATH = "/backend/live/reward";
    /**
     * 保存分组信息
     */
    static final String ROOM_GROUP_SAVE_PATH = "/cloudclass-core-api/api/room/group/save";

    /**
     * 课堂配置
     */
    public static final String ROOM_CONTEXT_PATH = "/cloudclass-core-api/api/room/room_context";
    /**
     * Built from API_PREFIX, e.g. "/api/" + "live/start" gives "/api/live/start"; the two switch
     * paths below are written out in full but begin with the same "/api/live/".
     */
    public static final String LIVE_START_PATH = API_PREFIX + "live/start";
    public static final String LIVE_STOP_PATH = API_PREFIX + "live/stop";
    public static final String LIVE_STAT_PATH = API_PREFIX + "live/stat";
    public static final String LIVE_SWITCH_START_PATH = "/api/live/switch_start";
    public static final String LIVE_SWITCH_STOP_PATH = "/api/live/switch_stop";
    public static final String STREAM_ADDED_PATH = API_PREFIX + "atlas/stream/added";
    public static final String STREAM_REMOVE_PATH = API_PREFIX + "atlas/stream/remove";
    public static final String STREAM_SUBSCRIBE_PATH = API_PREFIX + "atlas/stream/subscribe";
    public static final String STREAM_UNSUBSCRIBE_PATH = API_PREFIX + "atlas/stream/unsubscribe";
    public static final String STREAM_BREAK_PATH = API_PREFIX + "atlas/stream/break";
    /**
     * The PPT report request sends this to LOGGER_HOST, not BASE_URL.
     */
    public static final String PPT_REPORT_PATH = API_PREFIX + "ppt/report";
    /**
     * Declared after some of the constants around it; since it is a literal, ROOM_JOIN_PATH
     * resolves to "/api/room/join" whatever the order.
     */
    private static final String ROOM_PREFIX = "/api/room/";
    public static final String ROOM_JOIN_PATH = ROOM_PREFIX + "join";
    //鉴权接口
    public static final String ROOM_AUTH_PATH = "/api/room/auth";
    public static final String ROOM_TOKEN_CREATE_PATH = "/api/v1/serve/room/token/create";
    public static final String ROOM_LOGIN_PATH = "/api/v1/serve/room/login";
    public static final String ROOM_AGO_TOKEN_PATH = "/api/v1/serve/room/ago/token";
    //上报摄像头、麦克风
    public static final String BASIC_INFO_PATH = "/api/basicinfo/";
    public static final String DISPATCH_PATH = API_PREFIX + "dispatch";
    public static final String DETECT_PATH = API_PREFIX + "detect";
    public static final String ASSIST_RESULT_PATH = API_PREFIX + "user/assist/result";
    public static final String ATLAS_TOKEN_CREATE_PATH = API_PREFIX + "atlas/token/create";
    public static final String ATLAS_TOKEN_GET_PATH = API_PREFIX + "atlas/token/get";
    public static final String LOGOUT_PATH = API_PREFIX + "user/logout";
    /**
     * 文档添加接口地址
     */
    public static final String DOC_ADD_PATH = "/api/v1/serve/doc/add";
    public static final String SPEAK_RESULT_PATH = API_PREFIX + "user/speak/result";
    public static final String SPEAK_PATCH_PATH = API_PREFIX + "user/speak/patch";
    public static final String SPEAK_DEVICE_PATH = API_PREFIX + "user/speak/device";
    public static final String PLAY_URL_PATH = "/api/v1/serve/video/playurl";
    public static final String ASSIST_DOWN_PATH = API_PREFIX + "user/assist/down";
    public static final String ROOM_UPDATE_PATH = "/own//api/room/update";
    public static final String OSS_TOKEN_PATH = "/api/oss/token";
    public static final String SERVE_OSS_TOKEN_PATH = "/api/v1/serve/oss/token";
    /**
     * 回调地址
     */
    public static final String PLAY_CALLBACK_PATH = "/api/v1/serve/callback/play/mobilesdk";
    public static final String INFO_CALLBACK_PATH = "/api/v1/serve/callback/info";
    public static final String LOGIN_CALLBACK_PATH = "/api/v1/serve/callback/login";
    public static final String RECORD_SEARCH_PATH = "/api/record/search";
    public static final String RECORD_START_PATH = "/api/record/start";
    public static final String RECORD_PAUSE_PATH = "/api/record/pause";
    public static final String RECORD_RESUME_PATH = "/api/record/resume";
    public static final String PRE_SPEAK_PATH = "/api/user/speak/prespeak";
    /**
     * 举手接口
     */
    public static final String RAISE_HAND_PATH = "/cloudclass-core-api/api/user/interactive/raiseHand";
    /**
     * A complete URL whose host matches EVENT_HOST but is not built from that constant, so
     * changing one leaves the other as it is.
     */
    public static final String DOCUMENT_INFOS_URL = "https://event.classroom.example/api/documents/live/infos";
    public static final String VIEW_INFO_PATH = "/api/view/info";
    public static final String APP_VERSION_CHECK_PATH = "/cloudclass-core-api/api/common/app_version/check";
    public static final String ROOM_DESC_CORE_PATH = "/cloudclass-core-api/api/room/desc";
    /**
     * This and the next two paths are package-private, so only classes in this package can reach
     * them.
     */
    static final String ONE_CLICK_CUP_PATH = "/cloudclass-core-api/api/user/interactive/oneClickCup";
    static final String SEND_MAKEUP_MSG_PATH = "/cloudclass-core-api/api/common/send_makeup_msg";
    static final String INSERT_MEDIA_PATH = "/api/v1/serve/insert_media";
    public static final String ROOM_PLAY_PATH = "/cloudclass-core-api/api/room/play";
    public static final String ROOM_DESC_PATH = "/api/room/room_desc";
    public static final String MQTT_TOKEN_PATH = "/api/basic/mqtt/token";//获取mqtt的token
    public static final String INTERACT_SNAPSHOT_PATH = "/api/interact/snapshot";
    public static final String INTERACT_DETAIL_PATH = "/api/interact/detail";

}

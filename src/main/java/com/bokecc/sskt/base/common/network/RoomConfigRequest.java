/*
 * Fetches a room's configuration with a GET to ROOM_CONFIG_URL and builds a CCRoomConfig from the
 * flat and nested fields of the response. Integer flags become booleans by comparing them with 1.
 * The nested version, practice, interactive and class-over objects are copied into their own
 * beans. Unlike the other requests here, the callback lives in this class's own field, typed to
 * CCRoomConfig, and is null-checked before each use.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractiveInfo;
import com.bokecc.sskt.base.bean.CCPracticeInfo;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCVersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <查询房间配置>. <br>
 */

public class RoomConfigRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the typed callback set in the constructor; the success and failure hooks read it.
     */
    private CCRequestCallback<CCRoomConfig> callback;

    public RoomConfigRequest(String roomId, CCRequestCallback<CCRoomConfig> callback) {
        // The callback is assigned before onGet is called, so the field is set before the request
        // is issued.
        this.callback = callback;
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        onGet(ApiPaths.ROOM_CONFIG_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 711, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }

        String backgroundUrl = body.optString("background_url");
        String backgroundColor = body.optString("background_color");
        int mirror_mode = body.optInt("mirror_mode");
        int auto_up = body.optInt("auto_up");
        JSONObject operateObject = null;
        // Both default to 0, which reads as off after the comparisons with 1 below, when their
        // source keys are absent.
        int assist_camera = 0;
        int picInPicPermission = 0;
        // assistCamera is read only when operate_settings exists. The camera angle below reuses
        // the same object and falls back to "" without it.
        if (body.has("operate_settings")) {
            operateObject = body.optJSONObject("operate_settings");
            assist_camera = operateObject.optInt("assistCamera");
        }

        // A missing pic_in_pic_permission key keeps the 0 default.
        if (body.has("pic_in_pic_permission")) {
            picInPicPermission = body.optInt("pic_in_pic_permission");
        }
        String assistCameraAngle = operateObject != null ? operateObject.optString("assistCameraAngle") : "";

        // 版本信息
        JSONObject versionObject = body.optJSONObject("version_info");
        CCVersionInfo versionInfo = new CCVersionInfo();
        // The version bean is created and set even when version_info is missing; in that case its
        // setters are simply not called.
        if (versionObject != null) {
            versionInfo.setVersionCheck(versionObject.optInt("version_check"));
            versionInfo.setUpdateDesc(versionObject.optString("update_desc"));
        }

        JSONObject practiceObject = body.optJSONObject("practice_info");
        CCPracticeInfo practiceInfo = new CCPracticeInfo();
        // The practice bean, like the version bean, is always attached to the config; only its
        // fields depend on practice_info being present.
        if (practiceObject != null) {
            practiceInfo.setStartTime(practiceObject.optLong("start_time"));
            practiceInfo.setRoomPracticingStatus(practiceObject.optInt("room_practicing_status"));
            practiceInfo.setTeacherSubUserId(practiceObject.optString("teacher_sub_user_id"));
            practiceInfo.setStatus(practiceObject.optInt("status"));
        }

        // 摇骰子
        JSONObject interactiveObject = body.optJSONObject("interactive_info");
        CCInteractiveInfo interactiveInfo = new CCInteractiveInfo();
        // The interactive bean is always attached, and its dice fields are filled only when
        // interactive_info exists.
        if (interactiveObject != null) {
            interactiveInfo.setDice_activity_id(interactiveObject.optString("dice_activity_id"));
            interactiveInfo.setDice_activity_status(interactiveObject.optInt("dice_activity_status"));
        }

        //是否开启下课倒计时
        JSONObject countClassOverObject = body.optJSONObject("count_class_over");
        // Unlike the other nested beans, this one stays null when count_class_over is missing, so
        // code reading it must check for null.
        CCCountClassOverInfo countClassOverInfo = null;
        if (countClassOverObject != null) {
            countClassOverInfo = new CCCountClassOverInfo();
            // A classover_time_open of 1 turns the countdown on; 0, 2 or a missing key leave it
            // off.
            countClassOverInfo.setClassover_time_open(countClassOverObject.optInt("classover_time_open") == 1);
            countClassOverInfo.setClassover_time(countClassOverObject.optInt("classover_time"));
            countClassOverInfo.setClassover_tips(countClassOverObject.optString("classover_tips"));
            countClassOverInfo.setEnd_time(countClassOverObject.optLong("end_time"));
        }

        // The preview document is stored as raw JSON, possibly null, without any parsing.
        JSONObject previewObject = body.optJSONObject("preview_document");


        CCRoomConfig roomConfig = new CCRoomConfig();
        roomConfig.setVersionInfo(versionInfo);
        roomConfig.setPracticeInfo(practiceInfo);
        roomConfig.setBackground_url(backgroundUrl);
        roomConfig.setBackground_color(backgroundColor);
        // Each flag is true only for the exact value 1: a mirror_mode of 1 gives true, while 0, 2
        // or a missing key give false.
        roomConfig.setMirror(mirror_mode == 1);
        roomConfig.setAutoUpMic(auto_up == 1);
        roomConfig.setAssistCamera(assist_camera == 1);
        roomConfig.setPipPermission(picInPicPermission == 1);
        // whiteboard_type and group_status are copied as plain ints, 0 when absent.
        roomConfig.setWhiteboardType(body.optInt("whiteboard_type"));
        roomConfig.setCameraAngle(assistCameraAngle);
        roomConfig.setGroup_status(body.optInt("group_status"));
        roomConfig.setcCInteractiveInfo(interactiveInfo);
        roomConfig.setCcCountClassOverInfo(countClassOverInfo);
        roomConfig.setPreview_document(previewObject);
        roomConfig.setTranslate(body.optInt("translate") == 1);
        roomConfig.setStream_separate(body.optInt("stream_separate") == 1);
        JSONObject loggerConfig = body.optJSONObject("logger_config");
        // page_change_switch is set only when logger_config exists; otherwise
        // setPage_change_switch is never called.
        if (loggerConfig != null) {
            roomConfig.setPage_change_switch(loggerConfig.optInt("page_change_switch") == 1);
        }
        roomConfig.setSound_quality(body.optInt("sound_quality") == 1);
        // whiteboard_page stays an int and is not turned into a flag.
        roomConfig.setWhiteboard_page(body.optInt("whiteboard_page"));
        return roomConfig;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 712, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("DocHistoryRequest", "onRequestSuccess");
        // With no callback, the result is dropped after logging.
        if (callback != null) {
            // The cast throws ClassCastException if t is anything but a CCRoomConfig.
            callback.onSuccess((CCRoomConfig) t);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 713, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("DocHistoryRequest", "onRequestFailed=" + messageId);
        // Failures are likewise dropped when no callback was given.
        if (callback != null) {
            callback.onFailure(messageId, message);
        }
    }

    /**
     * Returns false for every code, with no handling of its own.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

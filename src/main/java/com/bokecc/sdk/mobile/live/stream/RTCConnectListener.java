package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;

/**
 * RTC回调监听接口
 */
public interface RTCConnectListener {

    /**
     * RTC参数变化回调
     *
     * @param isAccept 主讲是否接受学生请求
     * @param connType rtc连接类型
     */
    void onMediaCallStatusDidChange(boolean isAccept, BaseRtcClient.RtcConnectType connType);

    /**
     * 连麦参数异常回调(被踢,用户异常退出)
     *
     * @param code
     */
    void onConnectionException(int code);

    /**
     * 语音状态变化回调
     *
     * @param userId
     * @param hasAudio
     * @param isAudioTrackEnabled
     */
    void onAudioStatusDidChange(String userId, boolean hasAudio, boolean isAudioTrackEnabled);

    /**
     * 视频状态变化回调
     *
     * @param userId
     * @param hasVideo
     * @param isVideoTrackEnabled
     */
    void onVideoStatusDidChange(String userId, boolean hasVideo, boolean isVideoTrackEnabled);

    /**
     * 远端流加入
     *
     * @param streamId
     * @param userId
     */
    void onRemoteStreamEnable(String streamId, String userId);

    /**
     * 远端流停止
     *
     * @param streamId
     */
    void onRemoteStreamDisable(String streamId);

    /**
     * 主讲回调邀请
     */
    void onInviteCall();

    /**
     * 主讲取消邀请
     */
    void onInviteCanceled();

    /**
     * 连麦挂断
     */
    void onCallWasHangup();

    /**
     * 推流网络质量回调
     *
     * @param hdStreamQuality
     */
    void onPublishQuality(HDStreamQuality hdStreamQuality);

    /**
     * 拉流网络质量回调
     *
     * @param userId
     * @param hdStreamQuality
     */
    void onPlayQuality(String userId, HDStreamQuality hdStreamQuality);
}

package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import java.util.List;

/**
 * 流播放状态回调接口
 */
public interface StreamEventListener {

    /**
     * 流准备就绪回调接口
     */
    void onStreamReady();

    /**
     * 视频画面显示回调接口
     */
    void onMediaViewReady(HDMediaView mediaView);

    /**
     * rtc语音状态回调接口
     *
     * @param streamId
     * @param hasAudio
     * @param isAudioTrackEnabled
     */
    void onAudioStatusChanged(String streamId, boolean hasAudio, boolean isAudioTrackEnabled);

    /**
     * rtc视频状态回调接口
     *
     * @param streamId
     * @param hasVideo
     * @param isVideoTrackEnabled
     */
    void onVideoStatusChanged(String streamId, boolean hasVideo, boolean isVideoTrackEnabled);

    /**
     * rtc状态回调接口
     *
     * @param isAccept 主讲是否接受学生连麦
     * @param code     信令消息定义
     */
    void onRtcStateChanged(boolean isAccept, int code, BaseRtcClient.RtcConnectType rtcType);

    /**
     * 播放线路列表回调接口(当前播放线路)
     */
    void onLineListUpdated(List<LiveLineInfo> lineInfoList, int currentLine);

    /**
     * 普通直播视频清晰度列表
     */
    void onQualityListUpdated(List<LiveQualityInfo> qualityInfoList, LiveQualityInfo currentQuality);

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

    /**
     * 流开始播放回调
     */
    void onStreamStarted();

    /**
     * 流播放暂停回调
     */
    void onStreamPaused();

    /**
     * 流播放恢复回调
     */
    void onStreamResumed();

    /**
     * 流播放停止回调
     */
    void onStreamStopped();

    /**
     * 流播放重连回调
     */
    void onStreamReconnecting();

    /**
     * 流播放重连成功回调
     */
    void onStreamReconnected();

    /**
     * 流播放清理缓存回调
     */
    void onStreamCleared();

    /**
     * 流播放刷新回调
     */
    void onStreamRefreshed();

    /**
     * 流播放器销毁回调
     */
    void onStreamDestroyed();
}

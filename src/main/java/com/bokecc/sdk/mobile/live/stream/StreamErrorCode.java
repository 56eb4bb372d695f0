package com.bokecc.sdk.mobile.live.stream;

/**
 * 直播连接,推流码定义
 */
public interface StreamErrorCode {
    /**
     * 连麦连接超时
     */
    int RTC_CONNECT_TIMEOUT = -1;
    /**
     * 初始化失败
     */
    int INIT_FAILURE = -2;
    /**
     * 拉远端流失败
     */
    int REMOTESTREAM_FAILURE = -3;
    /**
     * 连麦连接断开
     */
    int RTC_DISCONNECT = -4;
    /**
     * 连麦请求未响应
     */
    int LECTURER_NOT_RESPOND = -5;

    /**
     * 连接过多，连接数超过上限
     */
    int NUMBER_OF_TRANSFINITE = -8;
}

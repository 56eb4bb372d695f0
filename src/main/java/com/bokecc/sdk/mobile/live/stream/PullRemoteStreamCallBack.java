/*
 * Result of a remote stream pull: a media view with stream info, or an error message.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

/**
 * 拉流监听回调
 */
public interface PullRemoteStreamCallBack {

    void onSuccess(HDMediaView mediaView, RemoteStreamInfo remoteStreamInfo);

    void onError(String msg);
}

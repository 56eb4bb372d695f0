/*
 * Result of a play URL fetch: URL info with its player on success, otherwise a message.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 直播拉流回调地址
 */
public interface LivePlayUrlCallBack {
    void onPlayUrlReady(LivePlayUrlInfo playUrl, CCBasePlayer urlItem);

    void onError(String errMsg);
}

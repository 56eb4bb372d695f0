/*
 * Contract for the like feature: call init first, then send likes, reconnect or release.
 */
package com.bokecc.like;

public interface LikeManager {
    void init(LikeListener listener, String userId, String roomId, String interactToken);

    void reConnect();

    void release();

    void sendLike(int likeId, SendLikeCallBack sendLikeCallBack);
}

/*
 * Outcome of one sendLike call; a failure hands back the like id.
 */
package com.bokecc.like;

public interface SendLikeCallBack {
    void onFailure(int likeId);

    void onSuccess();
}

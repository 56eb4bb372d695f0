/*
 * Callbacks that a LikeManager caller implements to hear about connection, initialization and
 * incoming likes; only onConnect has a default, empty body.
 */
package com.bokecc.like;

import com.bokecc.like.pojo.Like;
import com.bokecc.like.pojo.LikeConfig;
import com.bokecc.robust.ChangeQuickRedirect;

public abstract class LikeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onConnect() {
    }

    public abstract void onConnectFailure();

    public abstract void onInitFailure();

    public abstract void onInitSuccess(LikeConfig config);

    public abstract void onLike(Like like);
}

/*
 * Posts one like to the add endpoint with the like id appended, starting in the constructor. The
 * parsed body is passed through untouched, and success reports null to the callback. A failure
 * re-posts the same URL while retryCount is below 2 and then calls onFailure.
 */
package com.bokecc.like.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import org.json.JSONObject;

public class SendLikeRequest extends InteractBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that a retry can rebuild the same URL.
     */
    private final int likeId;

    public SendLikeRequest(String activityTag, int likeId, InteractRequestCallback callBack) {
        super(activityTag, callBack);
        this.likeId = likeId;
        // Example: like id 7 posts to the add URL followed by 7.
        onPost(LikeUrls.addLikeUrl + likeId, null, this);
    }

    @Override
    public void finishTask(Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 6, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.finishTask(result);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int errorCode, String errorMessage, Object ext) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            // The response body is discarded; callers learn only that the post succeeded.
            this.callback.onSuccess(null);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same retry bound as the config request: from a counter of 0, two re-posts happen before
        // the error code, as a string, reaches the callback.
        if (this.retryCount < 2) {
            this.retryCount++;
            onPost(LikeUrls.addLikeUrl + likeId, null, this);
        } else if (this.callback != null) {
            this.callback.onFailure(String.valueOf(errorCode), errorMessage);
        }
    }
}

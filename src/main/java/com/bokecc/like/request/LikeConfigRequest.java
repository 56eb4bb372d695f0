/*
 * Fetches the like configuration with a GET issued from the constructor. The response body becomes
 * a RequestError when it has a code field, and a LikeConfig otherwise. On success a LikeConfig
 * goes to the callback; any other result is routed to onRequestFailed, which retries the GET while
 * retryCount is below 2 and then reports failure.
 */
package com.bokecc.like.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.like.pojo.LikeConfig;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONObject;

public class LikeConfigRequest extends InteractBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LikeConfigRequest(String activityTag, InteractRequestCallback<LikeConfig> callBack) {
        super(activityTag, callBack);
        // The request starts during construction, so the caller never calls a send method.
        onGet(LikeUrls.configUrl, null, this);
    }

    @Override
    public void finishTask(Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.finishTask(result);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 3, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A body with a code key is treated as an error payload, whatever its value.
        if (json.has("code")) {
            return new RequestError(json);
        }
        return new LikeConfig(json);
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
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            if (result instanceof LikeConfig) {
                this.callback.onSuccess((LikeConfig) result);
            } else {
                // A non-config result, such as a RequestError, goes down the retry path with code
                // -1 and an empty message.
                onRequestFailed(-1, "");
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 5, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting from a counter of 0, two retries follow the first attempt, three requests in
        // all; after that the callback gets the error code as a string.
        if (this.retryCount < 2) {
            this.retryCount++;
            onGet(LikeUrls.configUrl, null, this);
        } else if (this.callback != null) {
            this.callback.onFailure(String.valueOf(errorCode), errorMessage);
        }
    }
}

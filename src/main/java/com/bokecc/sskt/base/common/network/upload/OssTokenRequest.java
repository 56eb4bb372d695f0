/*
 * Fetches the token data needed to upload a chat image to OSS storage for a user in a room. The
 * constructor queries the token path with type fixed to chatimg, passing itself as listener to
 * onGet. onParserBody copies the seven string fields of the reply into a PicToken and sets the
 * inherited responseCode to 0. The success and failure methods relay to the callback passed in. In
 * each patchable method, a PatchProxy result with isSupported set is returned in place of the
 * normal body.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.common.network.ApiPaths;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：获取存储在OSS上的图片token
 */

public class OssTokenRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object onParserBody(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 944, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // A null body returns null and leaves responseCode as it was.
            if (response != null) {
                // optString yields "" for any missing key, so a reply lacking, say, expire still
                // builds a token whose expire is the empty string.
                String accessid = response.optString("accessid");
                // This local holds the reply's callback field and shadows the inherited callback
                // only inside this block.
                String callback = response.optString("callback");
                String dir = response.optString("dir");
                String expire = response.optString("expire");
                String host = response.optString("host");
                String policy = response.optString("policy");
                String signature = response.optString("signature");
                PicToken tokenBean = new PicToken();
                tokenBean.setAccessid(accessid);
                tokenBean.setCallback(callback);
                tokenBean.setDir(dir);
                tokenBean.setExpire(expire);
                tokenBean.setHost(host);
                tokenBean.setPolicy(policy);
                tokenBean.setSignature(signature);
                // Set only on this path, after all seven fields are copied into the token.
                responseCode = 0;
                return tokenBean;
            } else {
                return null;
            }
        }
    }

    /**
     * 上传聊天图片的token获取
     * @param userid 用户id
     * @param roomid 房间id
     * @param callback 回调(onSuccess onFailure)
     */
    public OssTokenRequest(String userid, String roomid, CCRequestCallback<PicToken> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        // The type is fixed here, so this request only ever fetches chat image tokens.
        params.put("type", "chatimg");
        onGet(ApiPaths.BASE_URL + "/api/oss/token", params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 945, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(response);
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 946, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, msg);
    }

    @Override
    public void onRequestCancel() { }

    @Override
    public boolean onHandleCode(int errorCode, String description, Object responsStr) {
        return false;
    }
}

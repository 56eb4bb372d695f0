/*
 * Asks the server for the upload address of a named document of a given size in a room. The
 * constructor sends room_id, account_id, doc_name and doc_size to the doc add path through onGet,
 * with itself as listener. onParserBody reads the upload_url field out of the reply, and the
 * success and failure methods pass results on to the callback from the constructor. In each
 * patchable method, when PatchProxy reports isSupported, its result replaces the method's normal
 * work.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.ApiPaths;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：获取文档地址
 */

public class DocAddRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object onParserBody(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 947, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // A null body gives null; a body without upload_url gives the empty string, since
            // optString falls back to "" for a missing key.
            return response!=null?response.optString("upload_url"):null;
        }
    }

    /**
     * 获取文档上传地址
     */
    public DocAddRequest(String userid, String room_id, String doc_name, long doc_size, CCRequestCallback<String> callback) {
        // The callback gets the upload address the parser reads, a String.
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", room_id);
        // The user id is sent under the account_id key, not userid.
        params.put("account_id", userid);
        params.put("doc_name", doc_name);
        // doc_size goes in boxed as a Long, unlike the other values, which are strings.
        params.put("doc_size", doc_size);
        onGet(ApiPaths.BASE_URL + "/api/v1/serve/doc/add", params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 948, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(response);
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 949, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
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

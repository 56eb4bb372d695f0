/*
 * Reports the result of an interaction for a user in a room. The type chooses between the assist
 * and speak result endpoints. The constructor builds the query map and passes it, with the URL and
 * itself as listener, to onGet. onParserBody turns the JSON body into its string form, and the
 * success and failure methods relay to the callback given to the constructor. Each patchable
 * method first asks PatchProxy and, if the proxy reports isSupported, returns the proxy's result
 * instead of running its normal body.
 */
package com.bokecc.sskt.base.common.network.interact;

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

public class InteractResultRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object onParserBody(JSONObject response) throws Exception {
        return bodyToString(response);
    }

    /**
     * 作用：上报互动结果
     *
     * @param type   业务类型，4 时请求 assist 结果接口，其余请求 speak 结果接口
     * @param roomid 房间id
     * @param userid 用户id
     * @param liveId 直播id，为空时不传
     * @param streamid 流id
     * @param published 发布状态
     * @param callback 回调
     */
    public InteractResultRequest(int type, String roomid, String liveId, String userid, String streamid, String published, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();

        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("streamid", streamid);
        // An empty liveId leaves the liveid key out of the request; any other value, even one made
        // only of spaces, is sent as is, since isEmpty is true only for length zero.
        if (!liveId.isEmpty())
            params.put("liveid", liveId);
        params.put("published", published);
        // Current epoch milliseconds as a decimal string, taken when the request object is built
        // rather than when it is sent.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // Only type 4 selects the assist path; for example type 3 or type 0 both go to
        // /api/user/speak/result.
        onGet(type == 4
                ? ApiPaths.BASE_URL + "/api/user/assist/result"
                : ApiPaths.BASE_URL + "/api/user/speak/result", params, this);
    }

    public String bodyToString(JSONObject body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 941, new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return body.toString();
        }
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 942, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(response);
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 943, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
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

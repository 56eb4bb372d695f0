/*
 * Saves a room's group assignments in one POST. The request carries the group type, status, room,
 * session, account and live ids, plus a groups array built from CCGroupInfo objects.
 * buildGroupsArray runs inside the constructor before onPost, so the groups value is fixed when
 * the request is created. The response JSONObject is passed on untouched, and the success and
 * failure hooks forward to the callback unless PatchProxy redirects them.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <分组保存>. <br>
 */

public class GroupSaveRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Some keys differ from their argument names: status is sent as groupStatus, cCroomid as
     * roomId and livesId as liveId.
     */
    public GroupSaveRequest(int groupType, int status, String cCroomid, String sessionId, String unused, String accountId, String livesId, List<CCGroupInfo> groupList, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("groupType", groupType);
        params.put("groupStatus", status);
        params.put("roomId", cCroomid);
        params.put("sessionId", sessionId);
        params.put("accountId", accountId);
        params.put("liveId", livesId);
        // If building the array hits a JSONException, the value stored under groups is null.
        params.put("groups", buildGroupsArray(groupList));
        onPost(ApiPaths.BASE_URL + "/cloudclass-core-api/api/room/group/save", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The body is returned as is, so the callback works with the raw JSONObject.
        return body;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 721, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 722, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }

    private JSONArray buildGroupsArray(List<CCGroupInfo> groupList) {
        // A supported PatchProxy result replaces the array built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupList}, this, changeQuickRedirect, false, 720, new Class[]{List.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        try {
            JSONArray jsArray = new JSONArray();
            // Each group becomes an object of the form {"groupName": name, "userIds": [...]}. For
            // example, group 2 with users a and b gives {"groupName":2,"userIds":["a","b"]}.
            for (CCGroupInfo groupInfo : groupList) {
                JSONObject jsGroupInfo = new JSONObject();
                jsGroupInfo.put("groupName", groupInfo.getGroupName());
                // User ids are read from the CCUser objects returned by getUserList, in list
                // order.
                List<CCUser> userList = groupInfo.getUserList();
                JSONArray ids = new JSONArray();
                for (int i = 0; i < userList.size(); i++) {
                    ids.put(userList.get(i).getUserId());
                }
                jsGroupInfo.put("userIds", ids);
                jsArray.put(jsGroupInfo);
            }
            return jsArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for every code, with no handling of its own.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

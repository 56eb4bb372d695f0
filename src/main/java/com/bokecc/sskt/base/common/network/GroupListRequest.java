/*
 * Fetches a room's groups with a GET carrying roomId and accountId, and turns the response body
 * into a CCGroupListInfo that holds each group's number and its user ids. onParserBody does all of
 * the parsing. The success and failure hooks pass their arguments unchanged to the callback given
 * to the constructor. Each patchable method first asks PatchProxy whether the call is redirected,
 * and returns early when it is.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: <分组列表>. <br>
 */

public class GroupListRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The livesId argument is sent under the key accountId.
     */
    public GroupListRequest(String roomId, String livesId, CCRequestCallback<CCGroupListInfo> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("accountId", livesId);
        onGet(ApiPaths.BASE_URL + "/cloudclass-core-api/api/room/group/infos", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // When PatchProxy reports the call as supported, its result is returned instead of the
        // parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 717, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }

        CCGroupListInfo groupListInfo = new CCGroupListInfo();
        // optInt yields 0 when groupType is absent or not numeric.
        groupListInfo.setGroupdType(body.optInt("groupType"));

        JSONArray groupArray = body.optJSONArray("groups");
        // With no groups array, setGroups is never called, so the result gets no list at all
        // rather than an empty one.
        if (groupArray != null) {
            List<CCGroupInfo> groupInfoList = new ArrayList<>();
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject groupObj = groupArray.optJSONObject(i);
                CCGroupInfo groupInfo = new CCGroupInfo();
                // groupName arrives as a string but is stored as an int, so "3" becomes 3. An
                // empty or non-numeric name makes Integer.parseInt throw NumberFormatException out
                // of onParserBody.
                groupInfo.setGroupName(Integer.parseInt(groupObj.optString("groupName")));
                JSONArray userArray = groupObj.optJSONArray("userIds");
                // User ids are copied in array order. A group without a userIds array is still
                // added, but setUserIds is not called for it.
                if (userArray != null) {
                    List<String> userIdList = new ArrayList<>();
                    for (int j = 0; j < userArray.length(); j++) {
                        // optString turns a non-string entry into its text form, so the number 42
                        // becomes "42".
                        String userId = userArray.optString(j);
                        userIdList.add(userId);
                    }
                    groupInfo.setUserIds(userIdList);
                }
                groupInfoList.add(groupInfo);
            }
            groupListInfo.setGroups(groupInfoList);
        }
        return groupListInfo;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 718, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    /**
     * Cancellation is ignored, so the callback hears neither success nor failure.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int messageId, String message) {
        if (PatchProxy.proxy(new Object[]{messageId, message}, this, changeQuickRedirect, false, 719, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(messageId, message);
    }


    /**
     * Returns false for every code without examining it.
     */
    @Override
    public boolean onHandleCode(int requestCode, String message, Object body) {
        return false;
    }

}

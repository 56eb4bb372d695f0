/*
 * Holds the IM connection data read from a JSON object: token, master and backup hosts, expiry
 * text and group id.
 */
package com.bokecc.interact.common.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class ImInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String token,master, backup,expireTime;
    private int groupId;

    public ImInfo(JSONObject json) {
        // With a null object every string field stays null and groupId stays 0; a missing key
        // gives an empty string or 0 through optString and optInt.
        if (json == null) {
            return;
        }
        token = json.optString("token");
        master = json.optString("master");
        backup = json.optString("backup");
        expireTime = json.optString("expireTime");
        groupId = json.optInt("groupId");
    }

    public String getBackup() {
        return backup;
    }



    public String getExpireTime() {
        return expireTime;
    }



    public int getGroupId() {
        return groupId;
    }

    public String getMaster() {
        return master;
    }



    public String getToken() {
        return token;
    }



}

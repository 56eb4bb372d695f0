package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * Stand-in for the CC live SDK's replay login data (no registry serves the SDK).
 */
public class ReplayLoginInfo extends LoginInfo {

    private String recordId;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}

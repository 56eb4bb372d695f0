/*
 * Holds one gift event: sender name, id and avatar, plus gift name, image and count. The JSON
 * constructor fills it from the keys fromUser, fromUserId, avatar, img, name and num. The
 * no-argument constructor and the setters let an instance be built by hand instead.
 */
package com.bokecc.gift.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物类
 */
public class Gift {

    private String fromUserName;
    private String fromUserId;
    private String fromUserAvatar;
    private String giftName;
    private String giftImg;
    private int    giftNum;

    /**
     * 构造函数
     */
    public Gift() {

    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }


    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    public String toString() {
        return "Gift{" + "fromUserName='" + fromUserName + '\'' + ", giftImg='" + giftImg + '\'' +
                ", giftNum=" + giftNum + ", fromUserId='" + fromUserId + '\'' +
                ", fromUserAvatar='" + fromUserAvatar + '\'' +
                ", giftName='" + giftName + '\'' + '}';
    }

    /**
     * A null object leaves every string field null and giftNum at 0. A missing key yields an empty
     * string, because optString falls back to "" rather than null.
     */
    public Gift(JSONObject giftJson) throws JSONException {
        if (giftJson == null) {
            return;
        }
        fromUserName = giftJson.optString("fromUser");
        fromUserId = giftJson.optString("fromUserId");
        fromUserAvatar = giftJson.optString("avatar");
        giftImg = giftJson.optString("img");
        giftName = giftJson.optString("name");
        try {
            // num is read as a string and then parsed, so both "num":"3" and "num":3 give 3. A
            // missing or non-numeric value makes parseInt throw, which is caught here and leaves
            // giftNum at 0.
            giftNum = Integer.parseInt(giftJson.optString("num"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

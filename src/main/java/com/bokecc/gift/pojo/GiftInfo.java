/*
 * Describes one gift read from JSON: id, name, thumbnail and price, plus a selection flag. A
 * missing key gives 0 for the int fields and an empty string for the text fields. A null object
 * leaves the strings null.
 */
package com.bokecc.gift.pojo;

import org.json.JSONObject;

/**
 * 礼物
 */

public class GiftInfo {

    public int id;
    public String giftName;
    public String giftThumbnail;
    public int giftPrice;
    /**
     * Not read from JSON; it starts as false and changes only through setSelected.
     */
    public boolean isSelected;


    public GiftInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        giftName = json.optString("giftName");
        giftThumbnail = json.optString("giftThumbnail");
        giftPrice = json.optInt("giftPrice");

    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public String getGiftThumbnail() {
        return giftThumbnail;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "GiftInfo{" +
                "id=" + id +
                ", giftName='" + giftName + '\'' +
                ", giftThumbnail='" + giftThumbnail + '\'' +
                ", giftPrice='" + giftPrice + '\'' +
                '}';
    }

}

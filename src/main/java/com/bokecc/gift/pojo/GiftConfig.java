/*
 * Parses a paged gift list: the pagination object goes into Pagination, and each element of the
 * data array becomes a GiftInfo appended to data. A null object leaves pagination null and data
 * empty.
 */
package com.bokecc.gift.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfig {
    public Pagination pagination;
    public List<GiftInfo> data = new ArrayList<>();

    public GiftConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing pagination key passes null, which gives a Pagination whose three fields stay
        // 0.
        pagination = new Pagination(json.optJSONObject("pagination"));
        JSONArray jsonArray = json.optJSONArray("data");
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                GiftInfo giftInfo = new GiftInfo(object);
                data.add(giftInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an inner (non-static) class, so creating one needs an enclosing GiftConfig.
     */
    public class Pagination {
        public int pageNo;
        public int pageSize;
        public int total;

        public Pagination(JSONObject object) {
            if (object == null) {
                return;
            }
            pageNo = object.optInt("pageNo");
            pageSize = object.optInt("pageSize");
            total = object.optInt("total");
        }
    }
}

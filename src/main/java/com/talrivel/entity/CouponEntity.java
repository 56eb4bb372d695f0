/*
 * Serializable data holder for one coupon: its id, type and status codes, display name, amount and
 * end time, each read and written through a plain getter and setter.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * A coupon (type 1) or voucher (type 2) of the user; status 1 and 5 can be used, 2, 3 and 4 no longer.
 */
public class CouponEntity implements Serializable {

    private int id;
    private int type;
    private int status;
    private String name;
    /**
     * amount and endTime are kept as the strings received, so any arithmetic or date comparison
     * needs parsing first.
     */
    private String amount;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

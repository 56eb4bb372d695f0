package com.talrivel.entity;

import java.io.Serializable;

/**
 * A coupon or voucher of the user.
 */
public class CouponEntity implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

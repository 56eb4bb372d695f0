package com.talrivel.entity;

import java.io.Serializable;

/**
 * An order of the user.
 */
public class OrderEntity implements Serializable {

    private String trxStatus;

    public String getTrxStatus() {
        return trxStatus;
    }

    public void setTrxStatus(String trxStatus) {
        this.trxStatus = trxStatus;
    }
}

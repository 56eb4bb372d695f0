/*
 * Holds one order row as Strings only, with no parsing or validation.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * An order of the user; trxStatus is APPROVE, INIT, SUCCESS, CANCEL or REFUND.
 */
public class OrderEntity implements Serializable {

    private String orderNo;
    private String courseName;
    /**
     * A String, so totals or comparisons need parsing first.
     */
    private String price;
    private String createTime;
    /**
     * A String, so any check against the statuses above is a case-sensitive text comparison.
     */
    private String trxStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTrxStatus() {
        return trxStatus;
    }

    public void setTrxStatus(String trxStatus) {
        this.trxStatus = trxStatus;
    }
}

/*
 * Carries only the total number of pages, as an int that reads 0 until the answer sets it.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * Paging of a list answer.
 */
public class PageEntity implements Serializable {

    private int totalPageSize;

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public void setTotalPageSize(int totalPageSize) {
        this.totalPageSize = totalPageSize;
    }
}

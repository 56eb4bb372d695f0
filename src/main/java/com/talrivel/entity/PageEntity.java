package com.talrivel.entity;

import java.io.Serializable;

/**
 * Paging of a list answer.
 */
public class PageEntity implements Serializable {

    private int currentPage;
    private int totalPageSize;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public void setTotalPageSize(int totalPageSize) {
        this.totalPageSize = totalPageSize;
    }
}

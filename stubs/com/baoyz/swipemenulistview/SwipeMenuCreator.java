package com.baoyz.swipemenulistview;

/**
 * Replacement of the SwipeMenuListView library (no registry serves it): builds a row's menu.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

package com.talrivel.live.fragment;

/**
 * 此类描述的是：我的直播中的课程 — the user's courses that are live now (status 2), listed like
 * the reserved ones.
 */
public class MyIsLiveFragment extends MyLivePreviewFragment {

    public MyIsLiveFragment() {
        // Status 2 selects the courses live now. Everything else comes from the parent.
        status = 2;
    }
}

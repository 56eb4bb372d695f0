package com.talrivel.live.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 描述：互动Fragment — the discussion page of a live course.
 */
public class LiveDiscussionFragment extends TitleFragment {

    /**
     * Only the title text is defined for this page.
     */
    @Override
    protected String getTitleText() {
        return "互动";
    }
}

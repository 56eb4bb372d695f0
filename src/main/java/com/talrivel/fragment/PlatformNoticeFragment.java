/*
 * Supplies the title 平台公告 to TitleFragment; getInstance creates the fragment on the first call and
 * returns that same object afterwards.
 */
package com.talrivel.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 平台公告页面.
 */
public class PlatformNoticeFragment extends TitleFragment {

    private static PlatformNoticeFragment fragment;

    public static PlatformNoticeFragment getInstance() {
        if (fragment == null) {
            fragment = new PlatformNoticeFragment();
        }
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "平台公告";
    }
}

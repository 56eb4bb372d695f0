/*
 * Supplies the title 行业资讯 to TitleFragment; getInstance creates the fragment on the first call and
 * returns that same object afterwards.
 */
package com.talrivel.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 行业资讯页面.
 */
public class IndustryInformationFragment extends TitleFragment {

    private static IndustryInformationFragment fragment;

    public static IndustryInformationFragment getInstance() {
        if (fragment == null) {
            fragment = new IndustryInformationFragment();
        }
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "行业资讯";
    }
}

/*
 * Supplies the title 最新动态 to TitleFragment; getInstance creates the fragment once and then returns
 * that same object.
 */
package com.talrivel.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 最新动态页面.
 */
public class NewestDynamicFragment extends TitleFragment {

    private static NewestDynamicFragment fragment;

    public static NewestDynamicFragment getInstance() {
        if (fragment == null) {
            fragment = new NewestDynamicFragment();
        }
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "最新动态";
    }
}

/*
 * Shows a titled page headed "抵用券" through TitleFragment; getInstance keeps one shared instance,
 * made on its first call and returned on every later one.
 */
package com.talrivel.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 抵用券页面.
 */
public class VoucherFragment extends TitleFragment {

    private static VoucherFragment fragment;

    public static VoucherFragment getInstance() {
        if (fragment == null) {
            fragment = new VoucherFragment();
        }
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "抵用券";
    }
}

package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 抵用券页面.
 */
public class VoucherFragment extends BaseFragment {

    private static VoucherFragment fragment;
    private View view;

    public static VoucherFragment getInstance() {
        if (fragment == null) {
            fragment = new VoucherFragment();
        }
        return fragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void initView() {
        ((TextView) view.findViewById(R.id.page_title)).setText("抵用券");
    }

    @Override
    public void addOnClick() {
    }
}

package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 行业资讯页面.
 */
public class IndustryInformationFragment extends BaseFragment {

    private static IndustryInformationFragment fragment;
    private View view;

    public static IndustryInformationFragment getInstance() {
        if (fragment == null) {
            fragment = new IndustryInformationFragment();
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
        ((TextView) view.findViewById(R.id.page_title)).setText("行业资讯");
    }

    @Override
    public void addOnClick() {
    }
}

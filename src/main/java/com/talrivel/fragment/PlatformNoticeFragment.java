package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 平台公告页面.
 */
public class PlatformNoticeFragment extends BaseFragment {

    private static PlatformNoticeFragment fragment;
    private View view;

    public static PlatformNoticeFragment getInstance() {
        if (fragment == null) {
            fragment = new PlatformNoticeFragment();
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
        ((TextView) view.findViewById(R.id.page_title)).setText("平台公告");
    }

    @Override
    public void addOnClick() {
    }
}

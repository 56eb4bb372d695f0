package com.talrivel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 描述：互动Fragment — the discussion page of a live course.
 */
public class LiveDiscussionFragment extends BaseFragment {

    private View view;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void initView() {
        ((TextView) view.findViewById(R.id.page_title)).setText("互动");
    }

    @Override
    public void addOnClick() {
    }
}

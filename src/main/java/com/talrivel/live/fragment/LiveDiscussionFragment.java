package com.talrivel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 描述：互动Fragment — the discussion page of a live course.
 */
public class LiveDiscussionFragment extends BaseFragment {

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_discussion, container, false);
    }

    @Override
    public void initView() {
    }

    @Override
    public void addOnClick() {
    }
}

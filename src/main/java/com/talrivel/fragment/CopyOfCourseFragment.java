package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 课程页面.
 */
public class CopyOfCourseFragment extends BaseFragment {

    private static CopyOfCourseFragment courseFragment;
    private View view;

    public static CopyOfCourseFragment getInstance() {
        if (courseFragment == null) {
            courseFragment = new CopyOfCourseFragment();
        }
        return courseFragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void initView() {
        ((TextView) view.findViewById(R.id.page_title)).setText("课程");
    }

    @Override
    public void addOnClick() {
    }
}

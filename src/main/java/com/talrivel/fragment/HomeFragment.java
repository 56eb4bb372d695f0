/*
 * Inflates the home layout and, when the all_course view is tapped, asks the registered listener
 * to switch to page 1. The fragment is shared through a static instance, so a listener set on it
 * stays in place for every later getInstance caller.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 首页: "全部课程" asks the listener to show the course page.
 */
public class HomeFragment extends BaseFragment {

    private static HomeFragment homeFragment;
    /**
     * May be null; the click handler checks it, so a tap before a listener is set does nothing.
     */
    private OnSelectPageLisenner onSelectPageLisenner;
    private View view;

    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    public void setOnSelectPageLisenner(OnSelectPageLisenner onSelectPageLisenner) {
        this.onSelectPageLisenner = onSelectPageLisenner;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // addOnClick looks up all_course in this stored view, so it must run after getLayoutView.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void addOnClick() {
        view.findViewById(R.id.all_course).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.all_course && onSelectPageLisenner != null) {
            // Index 1 is the value the listener receives for the course page.
            onSelectPageLisenner.onSelectPage(1);
        }
    }

    public interface OnSelectPageLisenner {
        void onSelectPage(int position);
    }
}

/*
 * Supplies the title 课程 to TitleFragment and shares one instance.
 */
package com.talrivel.fragment;

import com.talrivel.application.TitleFragment;

/**
 * 课程页面.
 */
public class CopyOfCourseFragment extends TitleFragment {

    private static CopyOfCourseFragment courseFragment;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static CopyOfCourseFragment getInstance() {
        if (courseFragment == null) {
            courseFragment = new CopyOfCourseFragment();
        }
        return courseFragment;
    }

    @Override
    protected String getTitleText() {
        return "课程";
    }
}

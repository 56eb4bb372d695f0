package com.talrivel.coursels;

import com.talrivel.application.TitleActivity;

/**
 * 课程详情页面, opened with the course's "courseId".
 */
public class CourseDetailsLSVideo extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "课程详情";
    }
}

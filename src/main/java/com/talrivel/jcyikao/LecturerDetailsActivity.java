package com.talrivel.jcyikao;

import com.talrivel.application.TitleActivity;

/**
 * 讲师详情页面, opened with the teacher's "teacherId".
 */
public class LecturerDetailsActivity extends TitleActivity {

    /**
     * Only the title text is defined for this page.
     */
    @Override
    protected String getTitleText() {
        return "讲师详情";
    }
}

/*
 * Supplies the community screen's title text to the shared titled-activity base.
 */
package com.talrivel.community;

import com.talrivel.application.TitleActivity;

/**
 * 社区页面.
 */
public class GroupMainActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "社区";
    }
}

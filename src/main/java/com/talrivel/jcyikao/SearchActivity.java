/*
 * Titled page with the heading "搜索", built on TitleActivity.
 */
package com.talrivel.jcyikao;

import com.talrivel.application.TitleActivity;

/**
 * 搜索页面.
 */
public class SearchActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "搜索";
    }
}

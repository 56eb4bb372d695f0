/*
 * Titled page with the heading "我的账户"; everything else comes from TitleActivity.
 */
package com.talrivel.jcyikao;

import com.talrivel.application.TitleActivity;

/**
 * 我的账户页面.
 */
public class MyAccountActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "我的账户";
    }
}

package com.talrivel.application;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.jcyikao.R;

/**
 * A screen that shows its title in the title bar; back closes it.
 */
public abstract class TitleActivity extends BaseActivity {

    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate runs initView, which
        // looks up the title bar views.
        setContentView(getLayoutId());
        super.onCreate(savedInstanceState);
    }

    /** The screen's layout, which holds the title bar. */
    protected int getLayoutId() {
        // An override must still contain back_layout and title_text. initView and addOnClick use
        // both.
        return R.layout.activity_title;
    }

    protected abstract String getTitleText();

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText(getTitleText());
    }

    @Override
    public void addOnClick() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_layout) {
            finish();
        }
    }
}

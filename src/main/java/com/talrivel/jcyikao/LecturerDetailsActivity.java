package com.talrivel.jcyikao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;

/**
 * 讲师详情页面 of the teacher "teacherId".
 */
public class LecturerDetailsActivity extends BaseActivity {

    private LinearLayout backLayout;
    private int teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title);
        teacherId = getIntent().getIntExtra("teacherId", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText("讲师详情");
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

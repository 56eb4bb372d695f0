package com.talrivel.coursels;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;

/**
 * 课程详情页面 of the course "courseId".
 */
public class CourseDetailsLSVideo extends BaseActivity {

    private LinearLayout backLayout;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title);
        courseId = getIntent().getIntExtra("courseId", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText("课程详情");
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

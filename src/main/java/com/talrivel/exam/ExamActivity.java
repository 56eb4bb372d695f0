/*
 * Shows the exam screen from activity_exam, binds its view fields through ButterKnife, and closes
 * the screen when the left layout is tapped.
 */
package com.talrivel.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;

import butterknife.ButterKnife;

/**
 * 考试试题页面, its views bound by ExamActivity_ViewBinding; the left button goes back.
 */
public class ExamActivity extends BaseActivity {
    ImageView sideMenu;
    ListView classification;
    ImageView setImage;
    LinearLayout assessment;
    LinearLayout record;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    TextView shequ_text;
    LinearLayout school_layout;
    TextView school_text;
    TextView leftText;
    LinearLayout errorLayout;
    LinearLayout collectionLayout;
    TextView lastTimeText;
    LinearLayout head_exal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so the bound fields are
        // ready before the base class setup runs.
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void addOnClick() {
        // Only leftLayout gets a listener, and the activity itself is the handler, so onClick has
        // to tell views apart by id.
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler sees the click first; finish then closes this screen and returns to the
        // one below it.
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }
}

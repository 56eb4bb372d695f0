package com.talrivel.jcyikao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivel.application.BaseActivity;

/**
 * 引导页: shown on the first launch only. Entering stores that the guide was seen ("isFrist" =
 * false) and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    private View enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        enter = findViewById(R.id.guide_enter);
    }

    @Override
    public void addOnClick() {
        enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.guide_enter) {
            // commit() writes at once, so the flag is stored before the main screen opens.
            getSharedPreferences("isFrist", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false).commit();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the guide, so Back from the main screen does not come here.
            finish();
        }
    }
}

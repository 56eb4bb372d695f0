/*
 * Shows the name and current price of the live course passed in the intent extra "publicEntity",
 * under a "确认订单" title, and closes when the back bar is tapped.
 */
package com.talrivel.jcyikao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.entity.LiveEntity;

/**
 * 确认订单页面 of the live course in "publicEntity": its name and price.
 */
public class LiveConfirmOrderActivity extends BaseActivity {

    private LinearLayout backLayout;
    private LiveEntity publicEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_confirm_order);
        // The extra must be present: initView reads publicEntity and its entity with no null
        // check.
        publicEntity = (LiveEntity) getIntent().getSerializableExtra("publicEntity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText("确认订单");
        ((TextView) findViewById(R.id.name)).setText(publicEntity.getEntity().getName());
        ((TextView) findViewById(R.id.price)).setText("￥" + publicEntity.getEntity().getCurrentPrice());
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

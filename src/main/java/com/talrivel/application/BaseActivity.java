package com.talrivel.application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens. A subclass sets its layout and reads its extras before calling
 * super.onCreate, which then runs initView and addOnClick, in that order.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DemoApplication.getInstance().addActivity(this);
        initView();
        addOnClick();
    }

    @Override
    protected void onDestroy() {
        DemoApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Finds the views and loads the data.
     */
    public abstract void initView();

    /**
     * Sets the listeners of the views found in initView.
     */
    public abstract void addOnClick();

    @Override
    public void onClick(View v) {
    }

    /**
     * A screen that asks before it acts overrides this with its dialog.
     */
    public void showQuitDiaLog() {
    }
}

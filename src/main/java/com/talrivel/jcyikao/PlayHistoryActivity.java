/*
 * Shows the "播放记录" title bar and puts the play history list fragment into its container; the back
 * bar closes the screen.
 */
package com.talrivel.jcyikao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.fragment.PlayHistoryFragment;

/**
 * 播放记录页面: the play history list under a title bar.
 */
public class PlayHistoryActivity extends BaseActivity {

    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_history);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText("播放记录");
        // A new PlayHistoryFragment is added to fragment_layout; that fragment supplies the list
        // itself.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, new PlayHistoryFragment()).commit();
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

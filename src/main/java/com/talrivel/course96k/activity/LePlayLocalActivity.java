package com.talrivel.course96k.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;

import java.io.File;

/**
 * 本地播放页面: plays the downloaded file at the "path" of the "data" bundle.
 */
public class LePlayLocalActivity extends BaseActivity {

    private LinearLayout backLayout;
    private VideoView videoView;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
        path = getIntent().getBundleExtra("data").getString("path");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText(new File(path).getName());
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.start();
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

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}

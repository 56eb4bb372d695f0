/*
 * Video player built on VideoView: initView sets the title, attaches a MediaController and starts
 * playback from getVideoUri(). getVideoUri and getVideoTitle are protected hooks; here they read
 * the intent, and LePlayLocalActivity overrides them to play a local file.
 */
package com.talrivel.download;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;

/**
 * 视频播放页面: plays the video at "URL" (a path of the backend, or a whole address) under the
 * title "Name".
 */
public class PlayerActivity extends BaseActivity {

    private LinearLayout backLayout;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
        super.onCreate(savedInstanceState);
    }

    protected Uri getVideoUri() {
        String url = getIntent().getStringExtra("URL");
        // The URL extra must be present, since startsWith is called on it. A value starting with
        // http (https included) is used as is; anything else, for example video/a.mp4, is appended
        // to Address.IMAGE_NET.
        return Uri.parse(url.startsWith("http") ? url : Address.IMAGE_NET + url);
    }

    protected String getVideoTitle() {
        return getIntent().getStringExtra("Name");
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText(getVideoTitle());
        videoView = (VideoView) findViewById(R.id.video_view);
        // MediaController supplies the play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(getVideoUri());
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
        // Stops playback and releases the player before the activity goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

/*
 * Feeds PlayerActivity a file Uri and a title, both taken from the intent extra "path"; the title
 * is the file's name without its folders.
 */
package com.talrivel.jcyikao;

import android.net.Uri;

import com.talrivel.download.PlayerActivity;

import java.io.File;

/**
 * 本地视频播放页面: plays the downloaded file at "path".
 */
public class MediaPlayActivity extends PlayerActivity {

    @Override
    protected Uri getVideoUri() {
        return Uri.fromFile(new File(getIntent().getStringExtra("path")));
    }

    @Override
    protected String getVideoTitle() {
        return new File(getIntent().getStringExtra("path")).getName();
    }
}

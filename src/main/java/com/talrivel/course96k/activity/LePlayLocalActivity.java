package com.talrivel.course96k.activity;

import android.net.Uri;

import com.talrivel.download.PlayerActivity;

import java.io.File;

/**
 * 本地播放页面: plays the downloaded file at the "path" of the "data" bundle.
 */
public class LePlayLocalActivity extends PlayerActivity {

    @Override
    protected Uri getVideoUri() {
        // Needs a "data" bundle holding "path"; if either is missing, this throws.
        return Uri.fromFile(new File(getIntent().getBundleExtra("data").getString("path")));
    }

    @Override
    protected String getVideoTitle() {
        return new File(getIntent().getBundleExtra("data").getString("path")).getName();
    }
}

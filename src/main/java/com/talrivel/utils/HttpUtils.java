/*
 * Both dialog helpers accept null and check isShowing first, so repeated or unmatched calls do
 * nothing.
 */
package com.talrivel.utils;

import android.app.ProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talrivel.jcyikao.R;

/**
 * The loading dialog shown while a request runs, and the image options of the lists.
 */
public class HttpUtils {

    public static void showProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // The "加载中..." message is set again on each show.
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }
    }

    public static void exitProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static DisplayImageOptions getDisPlay() {
        // A fresh options object on every call; image_loading stands in for loading, an empty URI
        // and a failure alike, and images are cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}

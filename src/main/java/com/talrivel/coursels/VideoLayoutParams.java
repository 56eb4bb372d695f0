package com.talrivel.coursels;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VideoLayoutParams {

    /**
     * A box as wide as the screen whose height keeps the given width:height ratio.
     */
    public static ViewGroup.LayoutParams computeContainerSize(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the shorter screen side, so landscape still gets the portrait width. A 1080 px side
        // at 16:9 gives 1080 × 607. A width of 0 throws.
        int boxWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boxWidth, boxWidth * height / width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}

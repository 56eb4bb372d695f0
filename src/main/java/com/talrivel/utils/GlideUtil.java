/*
 * Loads an image through Glide as a bitmap and shows it cut to a circle, with head_bg as the
 * placeholder while it loads.
 */
package com.talrivel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talrivel.jcyikao.R;

public class GlideUtil {

    /**
     * Loads an avatar into the view, cut to a circle.
     */
    public static void loadCircleHeadImage(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.head_bg)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The circle fits the shorter side: a 200 by 300 bitmap gives a 200 by 200
                        // result of radius 100.
                        int size = Math.min(resource.getWidth(), resource.getHeight());
                        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // A CLAMP shader with no matrix paints the bitmap from its top-left
                        // corner, so on a taller bitmap the circle takes the top part.
                        paint.setShader(new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                        // Overriding setResource means the square bitmap is never shown, only the
                        // circle.
                        imageView.setImageBitmap(circle);
                    }
                });
    }
}

package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Replacement of the SlidingMenu library (no registry serves it), with the members the app
 * calls: a menu panel that slides in beside the activity's content. attachToActivity moves the
 * content into this view; toggle shows or hides the menu and pushes the content aside. Swiping is
 * not supported (the app turns it off).
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout content;
    private final LinearLayout behind;
    private final View shadow;
    private View menu;
    private int behindWidth = LayoutParams.WRAP_CONTENT;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        behind = new LinearLayout(context);
        shadow = new View(context);
        behind.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Only the left menu is supported. */
    public void setMode(int mode) {
    }

    /** Touch opening is not supported, as with TOUCHMODE_NONE. */
    public void setTouchModeAbove(int mode) {
    }

    public void setBehindScrollScale(float scale) {
    }

    /** The menu leaves this much of the content visible beside it. */
    public void setBehindOffsetRes(int resId) {
        int offset = getResources().getDimensionPixelSize(resId);
        behindWidth = getResources().getDisplayMetrics().widthPixels - offset;
    }

    public void setShadowWidth(int width) {
        behind.removeView(shadow);
        behind.addView(shadow, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /**
     * Fading is ignored here. SlidingMenu fades the menu as it opens.
     */
    public void setFadeEnabled(boolean enabled) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    public void setMenu(int layoutId) {
        if (menu != null) {
            behind.removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
        behind.addView(menu, 0, new LinearLayout.LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            content.addView(child);
        }
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }

    /**
     * The animate flag is ignored, so the menu appears at once. SlidingMenu scrolls it in when
     * animate is true.
     */
    public void toggle(boolean animate) {
        boolean show = !isMenuShowing();
        behind.setVisibility(show ? View.VISIBLE : View.GONE);
        if (menu != null) {
            menu.getLayoutParams().width = behindWidth;
        }
        content.setTranslationX(show ? behindWidth : 0);
    }
}

/*
 * Keeps this refresh layout from taking a gesture that is moving sideways. The start point is
 * recorded on ACTION_DOWN. The first move that is more horizontal than vertical sets a flag, which
 * holds until UP or CANCEL, and while it is set every move returns false without asking the
 * superclass.
 */
package com.talrivel.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向拖拽时不拦截事件，使内部的ViewPager可以左右滑动
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {
    // 记录ViewPager是否拖拽的标记
    private boolean mIsVpDragger;
    private float startX;
    private float startY;

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                // 初始化标记
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 如果ViewPager正在拖拽，不再传递事件给SwipeRefreshLayout
                if (mIsVpDragger) return false;
                float endY = ev.getY();
                float endX = ev.getX();
                // Distances are measured from the down point, not the last move. For example, down
                // at (100,100) and move to (130,110) gives 30 > 10, so the gesture is left to the
                // child. Equal distances fall through to the superclass.
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // X距离大于Y距离，判定为拖拽ViewPager
                if (distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起，恢复标记
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

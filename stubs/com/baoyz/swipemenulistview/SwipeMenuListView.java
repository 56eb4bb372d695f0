package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement of the SwipeMenuListView library (no registry serves it), with the members the app
 * calls: swiping a row to the left shows its menu (built by the menu creator) beside it; tapping a
 * menu button reports the row, the menu and the button's index, and closes the menu.
 */
public class SwipeMenuListView extends ListView {

    private static final int SWIPE_DISTANCE = 40;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    private int downPosition;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && menuCreator != null && downPosition != INVALID_POSITION
                && downX - ev.getX() > SWIPE_DISTANCE * getResources().getDisplayMetrics().density) {
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            // Buttons appear only when the row view is itself a ViewGroup, and only once the
            // finger lifts more than 40dp left of where it went down. The library instead wraps
            // every row of the adapter in its own layout, so any row can open its menu, and it
            // slides the menu out with the finger while dragging.
            if (row instanceof ViewGroup) {
                showMenu((ViewGroup) row, downPosition);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the row's menu at its right end. */
    private void showMenu(final ViewGroup row, final int position) {
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        final LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            button.setTextColor(item.titleColor);
            button.setBackgroundDrawable(item.background);
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    row.removeView(buttons);
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.addView(buttons);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}

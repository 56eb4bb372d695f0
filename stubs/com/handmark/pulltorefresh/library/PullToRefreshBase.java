package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement of the PullToRefresh library (no registry serves it), with the members the app
 * calls: a view that holds a refreshable view between two indicators. Pulling it down at its top
 * (Mode PULL_FROM_START or BOTH) or up at its end (BOTH) past a short distance asks the listener
 * to refresh, and the indicator shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int PULL_DISTANCE = 60;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = indicator(context, "正在刷新...");
        footer = indicator(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView indicator(Context context, String text) {
        TextView indicator = new TextView(context);
        indicator.setText(text);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, 20, 0, 20);
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first line. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last line. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        ((android.view.ViewGroup) refreshableView).addView(child, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pulled(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int direction = pulled(event.getY() - downY);
            if (direction != 0 && listener != null) {
                refreshing = true;
                if (direction > 0) {
                    header.setVisibility(VISIBLE);
                    listener.onPullDownToRefresh(this);
                } else {
                    footer.setVisibility(VISIBLE);
                    listener.onPullUpToRefresh(this);
                }
            }
        }
        return true;
    }

    /** 1 for a pull down the mode allows, -1 for a pull up it allows, else 0. */
    private int pulled(float distance) {
        float min = PULL_DISTANCE * getResources().getDisplayMetrics().density;
        if (refreshing || mode == Mode.DISABLED) {
            return 0;
        }
        if (distance > min && isReadyForPullStart()) {
            return 1;
        }
        if (distance < -min && mode == Mode.BOTH && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    /**
     * The library's Mode also has PULL_FROM_END and MANUAL_REFRESH_ONLY. This stub has neither of
     * them, so a pull up refreshes only under BOTH.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}

/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both inflated and
 * attached in the constructor, so the header is list position 0 and the footer is the last
 * position. onTouchEvent tracks the finger's net vertical travel from ACTION_DOWN and grows the
 * header to half that travel while the list sits at its top. On release it either starts a refresh
 * or collapses the header, and after an upward drag at the end it may start a load-more. The
 * refreshing and loading flags block repeat requests until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.talrivel.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.jcyikao.R;

/**
 * A list with pull-down refresh and pull-up "load more". It adds one header row (the refresh
 * header, position 0) and one footer row; pulling the list down from its top past the header's
 * height asks the listener to refresh, and pulling it up at its end, or tapping the footer, asks
 * it to load more while loading more is enabled.
 */
public class XListView extends ListView {

    /**
     * Threshold in dp that every use multiplies by the screen density. At density 2.0 the header
     * must reach 120 px, which takes 240 px of finger travel because the header grows by half the
     * pull.
     */
    private static final int PULL_DISTANCE = 60;

    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerHint;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    /**
     * Net vertical finger travel in raw pixels since ACTION_DOWN, positive downward. The sum is
     * truncated to int on every move, so fractional travel is lost.
     */
    private int pulled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        headerContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // The header is not selectable. Because it is position 0, getFirstVisiblePosition() == 0
        // is what tells the touch code that the list is at its top.
        addHeaderView(header, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        // Load-more starts switched off, so the footer hint stays hidden until the owner enables
        // it.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        // Called by the owner when its refresh finishes. It clears the flag that froze the header
        // and collapses the header to zero height.
        refreshing = false;
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Until this runs, loadMore ignores every further request, whether it comes from a tap or
        // a drag.
        loading = false;
        footerHint.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                pulled += delta;
                // The header follows only a downward net pull at the top, and never while a
                // refresh runs. Its height is half the travel, and the hint switches to 松开刷新 once
                // that half passes the threshold.
                if (!refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    setHeaderHeight(pulled / 2);
                    headerHint.setText(pulled / 2 > PULL_DISTANCE * density ? "松开刷新" : "下拉刷新");
                }
                break;
            // Handles ACTION_UP, ACTION_CANCEL and every other action. A release with the header
            // past the threshold starts a refresh and pins the header at exactly the threshold
            // height until stopRefresh; a shorter pull snaps it back to 0.
            default:
                if (!refreshing && getFirstVisiblePosition() == 0 && pulled / 2 > PULL_DISTANCE * density) {
                    refreshing = true;
                    headerHint.setText("正在刷新...");
                    setHeaderHeight(PULL_DISTANCE * density);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                // An upward drag longer than the threshold also asks for more, but only while the
                // last row is visible; that row is the footer, since getCount() includes header
                // and footer. At density 2.0, pulled = -130 gives 130 > 120.
                if (-pulled > PULL_DISTANCE * density && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
                lastY = -1;
                break;
        }
        // The parent still receives every event, so normal scrolling and flinging go on during a
        // pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Shared by the footer tap and the upward drag. It does nothing while disabled, while a load
     * is running, or when no listener is set.
     */
    private void loadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerHint.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    /**
     * Resizes only the inner content view. The cast requires that view's layout params to be
     * LinearLayout.LayoutParams, and the float height is truncated to whole pixels.
     */
    private void setHeaderHeight(float height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        params.height = (int) height;
        headerContent.setLayoutParams(params);
    }

    /**
     * The owner must answer each callback with stopRefresh or stopLoadMore, or later requests stay
     * blocked.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

package com.talrivel.application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Base of the app's screens. A subclass sets its layout and reads its extras before calling
 * super.onCreate, which then runs initView and addOnClick, in that order.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnFocusChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after this, so a subclass must call setContentView before super.onCreate,
        // or its findViewById calls find nothing.
        super.onCreate(savedInstanceState);
        // Registered so that DemoApplication.exit can finish this screen. It is removed again in
        // onDestroy.
        DemoApplication.getInstance().addActivity(this);
        initView();
        addOnClick();
    }

    @Override
    protected void onDestroy() {
        DemoApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Finds the views and loads the data.
     */
    public abstract void initView();

    /**
     * Sets the listeners of the views found in initView.
     */
    public abstract void addOnClick();

    /**
     * The listener methods are empty defaults, so a subclass overrides only the ones it uses.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the list's own expand and collapse in place.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // False means the click is not consumed.
        return false;
    }

    /**
     * A screen that asks before it acts overrides this with its dialog.
     */
    public void showQuitDiaLog() {
    }
}

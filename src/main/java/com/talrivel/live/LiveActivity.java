/*
 * Shows a live screen with three tabs, each backed by its own fragment in the same container.
 * initView adds all three once and leaves only the first visible. A tap on a tab goes through
 * onClick, which resets every tab to its grey, unmarked look with setDownLoadLayout. It then
 * highlights the tapped tab and shows that tab's fragment while hiding the other two. Because
 * fragments are shown and hidden rather than replaced, each keeps its views and state while
 * another tab is in front.
 */
package com.talrivel.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.fragment.IsliveFragment;
import com.talrivel.live.fragment.LivePreviewFragment;
import com.talrivel.live.fragment.ToReviewFragment;

/**
 * 直播
 */

public class LiveActivity extends BaseActivity {

    private LinearLayout back_layout;
    private TextView title_text;
    /**
     * Tab rows in the order live, preview, review; the text and indicator image fields below
     * follow the same order.
     */
    private LinearLayout is_live_layout, live_preview_layout, to_review_layout;
    private TextView is_live_text, live_preview_text, to_review_text;
    private ImageView is_live_image, live_preview_image, to_review_image;
    //碎片
    private IsliveFragment isLiveFragment;
    private LivePreviewFragment livePreviewFragment;
    private ToReviewFragment toReviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live);
        // The fragments of an earlier instance are not restored: initView adds them again.
        super.onCreate(null);
    }

    @Override
    public void initView() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.live);

        is_live_layout = (LinearLayout) findViewById(R.id.is_live_layout);
        live_preview_layout = (LinearLayout) findViewById(R.id.live_preview_layout);
        to_review_layout = (LinearLayout) findViewById(R.id.to_review_layout);
        is_live_text = (TextView) findViewById(R.id.is_live_text);
        live_preview_text = (TextView) findViewById(R.id.live_preview_text);
        to_review_text = (TextView) findViewById(R.id.to_review_text);
        is_live_image = (ImageView) findViewById(R.id.is_live_image);
        live_preview_image = (ImageView) findViewById(R.id.live_preview_image);
        to_review_image = (ImageView) findViewById(R.id.to_review_image);
        //初始化
        isLiveFragment = new IsliveFragment();
        livePreviewFragment = new LivePreviewFragment();
        toReviewFragment = new ToReviewFragment();
        // Each fragment is added in its own transaction, and all three share live_fragmentLayout,
        // so without the hide calls below they would overlap.
        getSupportFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, isLiveFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, livePreviewFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, toReviewFragment).commit();
        // Only the live fragment starts visible. Tab colours are not set here, so they keep the
        // layout's values until the first tap.
        getSupportFragmentManager().beginTransaction().show(isLiveFragment).hide(livePreviewFragment).hide(toReviewFragment).commit();
    }

    @Override
    public void addOnClick() {
        // The activity itself listens on all four rows, and onClick routes each tap by view id.
        back_layout.setOnClickListener(this);
        is_live_layout.setOnClickListener(this);
        live_preview_layout.setOnClickListener(this);
        to_review_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.is_live_layout:
                // The reset has to come before the highlight; calling it afterwards would turn the
                // chosen tab grey again.
                setDownLoadLayout();
                is_live_text.setTextColor(getResources().getColor(R.color.color_33));
                is_live_image.setVisibility(View.VISIBLE);
                // Each branch names all three fragments, so whichever one was visible gets hidden,
                // no matter which tab was selected before.
                getSupportFragmentManager().beginTransaction().show(isLiveFragment).hide(livePreviewFragment).hide(toReviewFragment).commit();
                break;
            case R.id.live_preview_layout:
                setDownLoadLayout();
                live_preview_text.setTextColor(getResources().getColor(R.color.color_33));
                live_preview_image.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(livePreviewFragment).hide(isLiveFragment).hide(toReviewFragment).commit();
                break;
            case R.id.to_review_layout:
                setDownLoadLayout();
                to_review_text.setTextColor(getResources().getColor(R.color.color_33));
                to_review_image.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(toReviewFragment).hide(livePreviewFragment).hide(isLiveFragment).commit();
                break;
        }
    }

    /**
     * Puts every tab in its unselected state: color_99 text and indicator images set to GONE, so
     * they take no layout space.
     */
    public void setDownLoadLayout() {
        is_live_text.setTextColor(getResources().getColor(R.color.color_99));
        live_preview_text.setTextColor(getResources().getColor(R.color.color_99));
        to_review_text.setTextColor(getResources().getColor(R.color.color_99));
        is_live_image.setVisibility(View.GONE);
        live_preview_image.setVisibility(View.GONE);
        to_review_image.setVisibility(View.GONE);
    }
}

/*
 * Shows the user's live courses in three tabs, each backed by its own fragment. All three
 * fragments are added once to the same container and switched by showing one and hiding the other
 * two, with the first shown at start. Each tab click first resets every tab label and marker to
 * the inactive look through setDownLoadLayout. It then highlights the clicked tab and commits the
 * matching show/hide transaction.
 */
package com.talrivel.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.fragment.MyIsLiveFragment;
import com.talrivel.live.fragment.MyLivePreviewFragment;
import com.talrivel.live.fragment.MyToReviewFragment;

/**
 * @ClassName: MyLiveActivity
 * @Description: 我的直播
 */
public class MyLiveActivity extends BaseActivity {
    private LinearLayout back_layout;
    private TextView title_text;
    // 直播
    private LinearLayout is_live_layout;
    private TextView is_live_text;
    private ImageView is_live_image;
    /**
     * The three fragments last as long as the activity; switching only hides them, never removes
     * them, so each keeps its state across tab changes.
     */
    private MyIsLiveFragment myIsLiveFragment;
    // 直播预览
    private LinearLayout live_preview_layout;
    private TextView live_preview_text;
    private ImageView live_preview_image;
    private MyLivePreviewFragment myLivePreviewFragment;
    // 回看
    private LinearLayout to_review_layout;
    private TextView to_review_text;
    private ImageView to_review_image;
    private MyToReviewFragment myToReviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        // The fragments of an earlier instance are not restored: initView adds them again.
        super.onCreate(null);
    }

    @Override
    public void initView() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.my_live);
        // 直播
        is_live_layout = (LinearLayout) findViewById(R.id.is_live_layout);
        // 直播预览
        live_preview_layout = (LinearLayout) findViewById(R.id.live_preview_layout);
        // 回看
        to_review_layout = (LinearLayout) findViewById(R.id.to_review_layout);

        is_live_text = (TextView) findViewById(R.id.is_live_text);
        live_preview_text = (TextView) findViewById(R.id.live_preview_text);
        to_review_text = (TextView) findViewById(R.id.to_review_text);

        is_live_image = (ImageView) findViewById(R.id.is_live_image);
        live_preview_image = (ImageView) findViewById(R.id.live_preview_image);
        to_review_image = (ImageView) findViewById(R.id.to_review_image);

        // 直播
        myIsLiveFragment = new MyIsLiveFragment();
        // 直播预览
        myLivePreviewFragment = new MyLivePreviewFragment();
        // 回看
        myToReviewFragment = new MyToReviewFragment();
        // 默认
        getSupportFragmentManager().beginTransaction().add(R.id.my_live_fragmentLayout, myIsLiveFragment).commit();
        // All three are added to one container, so they overlap; the final transaction leaves only
        // the first visible. Commits run asynchronously but in commit order, so the show and hide
        // apply after the adds.
        getSupportFragmentManager().beginTransaction().add(R.id.my_live_fragmentLayout, myLivePreviewFragment)
                .commit();
        getSupportFragmentManager().beginTransaction().add(R.id.my_live_fragmentLayout, myToReviewFragment).commit();
        getSupportFragmentManager().beginTransaction().show(myIsLiveFragment).hide(myLivePreviewFragment)
                .hide(myToReviewFragment).commit();
    }

    @Override
    public void addOnClick() {
        // All four clicks are handled by this activity's onClick.
        back_layout.setOnClickListener(this);
        is_live_layout.setOnClickListener(this);
        live_preview_layout.setOnClickListener(this);
        to_review_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tab case resets all tabs first and then styles only its own, so exactly one tab
        // looks selected; clicking the current tab reapplies the same state.
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.is_live_layout:
                setDownLoadLayout();
                is_live_text.setTextColor(getResources().getColor(R.color.color_33));
                is_live_image.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(myIsLiveFragment).hide(myLivePreviewFragment)
                        .hide(myToReviewFragment).commit();
                break;
            case R.id.live_preview_layout:
                setDownLoadLayout();
                live_preview_text.setTextColor(getResources().getColor(R.color.color_33));
                live_preview_image.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(myLivePreviewFragment).hide(myIsLiveFragment)
                        .hide(myToReviewFragment).commit();
                break;
            case R.id.to_review_layout:
                setDownLoadLayout();
                to_review_text.setTextColor(getResources().getColor(R.color.color_33));
                to_review_image.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(myToReviewFragment).hide(myLivePreviewFragment)
                        .hide(myIsLiveFragment).commit();
                break;
            default:
                break;
        }
    }

    // 恢复默认样式
    public void setDownLoadLayout() {
        // Gives every tab the inactive look, lighter text and a hidden marker image; each onClick
        // case applies the active look to its own tab right afterwards.
        is_live_text.setTextColor(getResources().getColor(R.color.color_99));
        live_preview_text.setTextColor(getResources().getColor(R.color.color_99));
        to_review_text.setTextColor(getResources().getColor(R.color.color_99));

        is_live_image.setVisibility(View.GONE);
        live_preview_image.setVisibility(View.GONE);
        to_review_image.setVisibility(View.GONE);
    }
}

/*
 * Switches between IsliveFragment, LivePreviewFragment and ToReviewFragment in one container,
 * driven by a row of three tabs. initView finds the tab views, adds all three fragments to
 * live_fragmentLayout through the child fragment manager, and then shows only the first. A tap
 * resets every tab to the unselected look, highlights the tapped tab, and commits a transaction
 * that shows its fragment and hides the other two. getInstance returns one shared instance.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;
import com.talrivel.live.fragment.IsliveFragment;
import com.talrivel.live.fragment.LivePreviewFragment;
import com.talrivel.live.fragment.ToReviewFragment;

/**
 * 我的直播
 */
public class MyLiveFragment extends BaseFragment {

	private View inflate;
	private LinearLayout is_live_layout,live_preview_layout,to_review_layout;
	private TextView is_live_text,live_preview_text,to_review_text;
	private ImageView is_live_image,live_preview_image,to_review_image;

	private IsliveFragment isLiveFragment;
	private LivePreviewFragment livePreviewFragment;
	private ToReviewFragment toReviewFragment;
	
	private static MyLiveFragment myLiveFragment;
	
	
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.activity_live, container, false);
		return inflate;
	}
	
	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static MyLiveFragment getInstance(){
		if (myLiveFragment==null) {
			myLiveFragment=new MyLiveFragment();
		}
		return myLiveFragment;
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void initView() {
		is_live_layout = (LinearLayout) inflate.findViewById(R.id.is_live_layout);
		live_preview_layout = (LinearLayout) inflate.findViewById(R.id.live_preview_layout);
		to_review_layout = (LinearLayout) inflate.findViewById(R.id.to_review_layout);
		is_live_text = (TextView) inflate.findViewById(R.id.is_live_text);
		live_preview_text = (TextView) inflate.findViewById(R.id.live_preview_text);
		to_review_text = (TextView) inflate.findViewById(R.id.to_review_text);
		is_live_image = (ImageView) inflate.findViewById(R.id.is_live_image);
		live_preview_image = (ImageView) inflate.findViewById(R.id.live_preview_image);
		to_review_image = (ImageView) inflate.findViewById(R.id.to_review_image);
		
		isLiveFragment=new IsliveFragment();
		livePreviewFragment=new LivePreviewFragment();
		toReviewFragment=new ToReviewFragment();
		
		// The child fragment manager ties the three fragments to this fragment's lifecycle instead
		// of the activity's own fragment list.
		getChildFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, isLiveFragment).commit();
		getChildFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, livePreviewFragment).commit();
		getChildFragmentManager().beginTransaction().add(R.id.live_fragmentLayout, toReviewFragment).commit();
		// Committed after the three adds, so all three exist when the show and hides run. The tab
		// colours are not set here; they come from the layout.
		getChildFragmentManager().beginTransaction().show(isLiveFragment).hide(livePreviewFragment).hide(toReviewFragment).commit();
	}
	

	/**
	 * 设置点击事件
	 */
	@Override
	public void addOnClick() {
		// Needs the tab layouts found in initView, so initView must run first.
		is_live_layout.setOnClickListener(this);
		live_preview_layout.setOnClickListener(this);
		to_review_layout.setOnClickListener(this);
	}
	
	
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case names all three fragments, showing one and hiding the other two, so the result
		// does not depend on which tab was shown before.
		switch (v.getId()) {
		case R.id.is_live_layout:
			// Resetting first leaves only the tapped tab with color_33 and its marker image
			// visible.
			setDownLoadLayout();
			is_live_text.setTextColor(getResources().getColor(R.color.color_33));
			is_live_image.setVisibility(View.VISIBLE);
			getChildFragmentManager().beginTransaction().show(isLiveFragment).hide(livePreviewFragment).hide(toReviewFragment).commit();
			break;
		case R.id.live_preview_layout:
			setDownLoadLayout();
			live_preview_text.setTextColor(getResources().getColor(R.color.color_33));
			live_preview_image.setVisibility(View.VISIBLE);
			getChildFragmentManager().beginTransaction().show(livePreviewFragment).hide(isLiveFragment).hide(toReviewFragment).commit();
			break;
		case R.id.to_review_layout:
			setDownLoadLayout();
			to_review_text.setTextColor(getResources().getColor(R.color.color_33));
			to_review_image.setVisibility(View.VISIBLE);
			getChildFragmentManager().beginTransaction().show(toReviewFragment).hide(livePreviewFragment).hide(isLiveFragment).commit();
			break;

		// Any other id changes neither the tabs nor the fragments.
		default:
			break;
		}
	}

	/**
	 * 把所有选项卡恢复为未选中状态
	 */
	public void setDownLoadLayout(){
		// color_99 and a hidden image mark a tab as unselected.
		is_live_text.setTextColor(getResources().getColor(R.color.color_99));
		live_preview_text.setTextColor(getResources().getColor(R.color.color_99));
		to_review_text.setTextColor(getResources().getColor(R.color.color_99));
		is_live_image.setVisibility(View.GONE);
		live_preview_image.setVisibility(View.GONE);
		to_review_image.setVisibility(View.GONE);
	}
	
}

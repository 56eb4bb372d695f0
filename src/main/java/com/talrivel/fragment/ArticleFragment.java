/*
 * Shows one of three article lists in a single container under a tab row: NewestDynamicFragment,
 * IndustryInformationFragment and PlatformNoticeFragment. initView finds the tab views and adds
 * the dynamics fragment to articleLayout through the activity's fragment manager. Each tap builds
 * one transaction that hides the fragments already added, re-colours the tabs, and then adds or
 * shows the chosen one. The information and notice fragments are added on their first tap only,
 * which two flags track, and onDestroy sets those flags back. getInstance hands out one shared
 * instance.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.jcyikao.R;

/**
 * 资讯整合界面
 */
public class ArticleFragment extends BaseFragment{

	private View inflate;
	private LinearLayout dynamicLayout;
	private LinearLayout informationLayout;
	private LinearLayout noticeLayout;
	private TextView dynamicText;
	private TextView informationText;
	private TextView noticeText;
	private View line_one,line_two,line_three;
	private NewestDynamicFragment newestDynamicFragment;
	private IndustryInformationFragment informationFragment;
	private PlatformNoticeFragment noticeFragment;
	/**
	 * While true, hideFragments leaves informationFragment alone, and the next information tap
	 * adds the fragment instead of showing it.
	 */
	private boolean fristInformation=true;
	/**
	 * Same role as fristInformation, for noticeFragment.
	 */
	private boolean fristNotice=true;
	/**
	 * Set in initView and reused by onClick, so a tap needs initView to have run first.
	 */
	private FragmentManager fragmentManager;
	
	private static ArticleFragment articleFragment;
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_article, container, false);
		return inflate;
	}
	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static ArticleFragment getInstance(){
		if (articleFragment==null) {
			articleFragment=new ArticleFragment();
		}
		return articleFragment;
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void initView() {
		line_one = inflate.findViewById(R.id.line_one);
		line_two = inflate.findViewById(R.id.line_two);
		line_three = inflate.findViewById(R.id.line_three);
		dynamicLayout = (LinearLayout) inflate.findViewById(R.id.dynamicLayout);
		informationLayout = (LinearLayout) inflate.findViewById(R.id.informationLayout);
		noticeLayout = (LinearLayout) inflate.findViewById(R.id.noticeLayout);
		dynamicText = (TextView) inflate.findViewById(R.id.dynamicText);
		informationText = (TextView) inflate.findViewById(R.id.informationText);
		noticeText = (TextView) inflate.findViewById(R.id.noticeText);
		newestDynamicFragment=new NewestDynamicFragment();
		fragmentManager = getActivity().getSupportFragmentManager();
		// The dynamics tab is the one shown first; the other two fragments are added only when
		// their tab is tapped.
		fragmentManager.beginTransaction().add(R.id.articleLayout, newestDynamicFragment).show(newestDynamicFragment).commit();
	}
	
	
	@Override
	public void addOnClick() {
		dynamicLayout.setOnClickListener(this);
		informationLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
	}

	/**
	 * Hides only fragments already added: the dynamics one once it exists, and the other two once
	 * their first-tap flag is cleared.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (newestDynamicFragment != null) {
			transaction.hide(newestDynamicFragment);
		}
		 if (fristInformation==false) {
				 if (informationFragment != null) {
						transaction.hide(informationFragment);
					}
		}
		 if (fristNotice==false) {
				 if (noticeFragment != null) {
						transaction.hide(noticeFragment);
					}
		}
	}
	/**
	 * Puts all three tabs back to the plain text colour and a white underline, so each case only
	 * has to colour the tab that was tapped.
	 */
	private void changeLineView() {
		dynamicText.setTextColor(getResources().getColor(R.color.tabText));
		informationText.setTextColor(getResources().getColor(R.color.tabText));
		noticeText.setTextColor(getResources().getColor(R.color.tabText));
		
		line_one.setBackgroundResource(R.color.White);
		line_two.setBackgroundResource(R.color.White);
		line_three.setBackgroundResource(R.color.White);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The hides and the add or show share this one transaction, so the switch lands in a
		// single commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (v.getId()) {
		case R.id.dynamicLayout:
			changeLineView();
			dynamicText.setTextColor(getResources().getColor(R.color.Blue));
			line_one.setBackgroundResource(R.color.Blue);
			if (newestDynamicFragment==null) {
				newestDynamicFragment = NewestDynamicFragment.getInstance();
				transaction.add(R.id.articleLayout, newestDynamicFragment);
			}else{
				transaction.show(newestDynamicFragment);
			}
			break;
		case R.id.informationLayout:
			changeLineView();
			informationText.setTextColor(getResources().getColor(R.color.Blue));
			line_two.setBackgroundResource(R.color.Blue);
			// First tap gets the shared information fragment and adds it. For example, tapping
			// information, then notice, then information gives add, add, show.
			if (fristInformation==true) {
				informationFragment = IndustryInformationFragment.getInstance();
				transaction.add(R.id.articleLayout, informationFragment);
				fristInformation = false;
			}else {
				// Later taps show the fragment already added; if the field is null, a fragment is
				// fetched and added instead.
				if (informationFragment==null) {
					informationFragment = IndustryInformationFragment.getInstance();
					transaction.add(R.id.articleLayout, informationFragment);
				}else{
					transaction.show(informationFragment);
				}
			}
			break;
			
		case R.id.noticeLayout:
			changeLineView();
			noticeText.setTextColor(getResources().getColor(R.color.Blue));
			line_three.setBackgroundResource(R.color.Blue);
			// First notice tap adds the fragment and clears the flag; later taps take the show
			// branch below.
			if (fristNotice==true) {
				noticeFragment = PlatformNoticeFragment.getInstance();
				transaction.add(R.id.articleLayout, noticeFragment);
				fristNotice = false;
			}else {
				if (noticeFragment==null) {
					noticeFragment = PlatformNoticeFragment.getInstance();
					transaction.add(R.id.articleLayout, noticeFragment);
				}else{
					transaction.show(noticeFragment);
				}
			}
			
			break;

		default:
			break;
		}
		transaction.commit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction, the next information or notice tap adds its fragment again instead of
		// showing it.
		fristInformation=true;
		fristNotice=true;
	}
}

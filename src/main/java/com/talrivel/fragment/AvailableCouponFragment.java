/*
 * Lists the user's available coupons page by page in a pull-to-refresh scroll view. initView reads
 * the stored user id and asks for page 1. A pull down clears the list and starts again from page
 * 1, and a pull up asks for the next page. Each reply is parsed as a PublicEntity; coupons with
 * status 1 or 5 are appended to allCouponList, and the list view gets a new adapter over the whole
 * list. The page field follows the pulls and steps back when a request fails.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.CouponAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.CouponEntity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的可用优惠券界面
 */
public class AvailableCouponFragment extends BaseFragment{

	
	private View inflate;
	/**
	 * Page last asked for, starting at 1; the pulls and the failure handler keep it in step with
	 * the requests.
	 */
	private int page=1;
	private NoScrollListView listView;
	/**
	 * Read from the userId preferences in initView; it is 0 when nothing is stored.
	 */
	private int userId;
	private PullToRefreshScrollView refreshScrollView;
	private ProgressDialog progressDialog; 
	private AsyncHttpClient httpClient;
	/**
	 * Coupons of every page loaded so far. Only a pull down clears it, so each pull up appends to
	 * it.
	 */
	private List<CouponEntity> allCouponList;
	private LinearLayout null_layout;
	private static AvailableCouponFragment availableCouponFragment;
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_available_coupon, container, false);
		return inflate;
	}

	@Override
	public void initView() {
		userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE).getInt("userId",0);
		progressDialog = new ProgressDialog(getActivity()); 
		httpClient = new AsyncHttpClient();
		allCouponList = new ArrayList<CouponEntity>();
		refreshScrollView = (PullToRefreshScrollView) inflate.findViewById(R.id.refreshScrollView);
		// BOTH allows pull down to reload and pull up for the next page, until the reply for the
		// last page narrows it.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = (NoScrollListView) inflate.findViewById(R.id.listView);
		null_layout = (LinearLayout) inflate.findViewById(R.id.null_layout);
		// The first load runs when the view is created, and starts again from page 1 when the
		// view of this shared instance is made again, as the list is new.
		page = 1;
		getAvailableCouponData(userId,page);
		
	}
	
	/**
	 * 获取用户可用优惠券
	 * @param userId
	 */
	private void getAvailableCouponData(int userId,final int page){
		// page is final, so the handlers below use this request's page even if a later pull has
		// moved the field on.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("page.currentPage", page);
		params.put("type", 1);// 1可用
		Log.i("lala", Address.GET_USER_COUPON+"?"+params.toString());
		httpClient.post(Address.GET_USER_COUPON,params,new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
				refreshScrollView.onRefreshComplete();
				// The failed page is asked for again by the next pull-up.
				AvailableCouponFragment.this.page = page - 1;
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				// An empty body changes nothing on screen.
				if (!TextUtils.isEmpty(responseString)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
						publicEntity.getMessage();
						if(publicEntity.isSuccess()){
							EntityPublic entity = publicEntity.getEntity();
							// On the last page, pull up is turned off. With totalPageSize 3, the
							// reply for page 3 leaves only pull down, and that pull sets BOTH
							// again.
							if(page>=entity.getPage().getTotalPageSize()){
								refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							List<CouponEntity> couponList = entity.getCouponList();
							if(couponList!=null&&couponList.size()>0){
								 null_layout.setVisibility(View.GONE);
								 refreshScrollView.setVisibility(View.VISIBLE);
								for(int i=0;i<couponList.size();i++){
									CouponEntity couponEntity = couponList.get(i);
									// Only statuses 1 and 5 are kept, so a page can add fewer rows
									// than it returned.
									if(couponEntity.getStatus()==1||couponEntity.getStatus()==5){
										allCouponList.add(couponEntity);
									}
								}
							}else {
								 null_layout.setVisibility(View.VISIBLE);
								 refreshScrollView.setVisibility(View.GONE);
							}
							// Checked after the filter, so if every coupon so far was filtered
							// out, the empty layout is shown.
							if(allCouponList.isEmpty()){
								 null_layout.setVisibility(View.VISIBLE);
								 refreshScrollView.setVisibility(View.GONE);
							 }
							// A new adapter wraps the whole accumulated list, so rows from earlier
							// pages stay on screen.
							listView.setAdapter(new CouponAdapter(getActivity(), allCouponList));
						}
						refreshScrollView.onRefreshComplete();
					} catch (Exception e) {
						refreshScrollView.onRefreshComplete();
						 null_layout.setVisibility(View.VISIBLE);
						 refreshScrollView.setVisibility(View.GONE);
					}
				}
				
			}
		});
	}	
	/**
	 * The shared instance dies with its activity, so it holds no views or dialog of a closed one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (availableCouponFragment == this) {
			availableCouponFragment = null;
		}
	}

	/**
	 * Returns one shared instance, made on the first call and made again after onDestroy clears
	 * it.
	 */
	public static AvailableCouponFragment getInstentce() {
		if(availableCouponFragment==null){
			availableCouponFragment=new AvailableCouponFragment();
		}
		return availableCouponFragment;
		
	}
	
	@Override
	public void addOnClick() {
		// Uses refreshScrollView, so initView must have run first.
		refreshScrollView.setOnRefreshListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		page=1;
		// Clearing before the request makes page 1 replace the list instead of being appended to
		// it.
		allCouponList.clear();
		// Turns pull up back on in case the last page had switched it off.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		getAvailableCouponData(userId, page);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// No upper limit is checked here; pull-up is stopped only by the mode change on the last
		// page. A failed request takes the page back.
		page=page+1;
		getAvailableCouponData(userId, page);
	}
}

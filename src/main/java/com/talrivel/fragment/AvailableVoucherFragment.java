/*
 * Lists the user's vouchers (request type 2) page by page in a pull-to-refresh scroll view.
 * initView reads the stored user id, resets to page 1, and either requests that page or, when a
 * PublicEntity is already held, builds the list from it. Every reply goes through setVoucherData,
 * which turns pull up off on the last page, appends entries with status 1 or 5 to allCouponList
 * and sets a new adapter over that list. Pull down clears the list and reloads page 1, and pull up
 * asks for the next page; a failed request steps page back.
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

public class AvailableVoucherFragment extends BaseFragment{

	
	private View inflate;
	/**
	 * Page last asked for, starting at 1; the pulls and the failure handler keep it in step with
	 * the requests.
	 */
	private int page=1;
	private NoScrollListView listView;
	private int userId;
	private PullToRefreshScrollView refreshScrollView;
	private ProgressDialog progressDialog; 
	private AsyncHttpClient httpClient;
	/**
	 * Vouchers of every page loaded so far; only a pull down clears it.
	 */
	private List<CouponEntity> allCouponList;
	private LinearLayout null_layout;
	private PublicEntity publicEntity;
	private VoucherFragment voucherFragment;
	
	private static AvailableVoucherFragment availableVoucherFragment;
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_available_voucher, container, false);
		return inflate;
	}

	@Override
	public void initView() {
		// Read from the userId preferences; it is 0 when nothing is stored.
		userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE).getInt("userId",0);
		progressDialog = new ProgressDialog(getActivity()); 
		httpClient = new AsyncHttpClient();
		allCouponList = new ArrayList<CouponEntity>();
		refreshScrollView = (PullToRefreshScrollView) inflate.findViewById(R.id.refreshScrollView);
		// BOTH until setVoucherData sees the last page.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = (NoScrollListView) inflate.findViewById(R.id.listView);
		null_layout = (LinearLayout) inflate.findViewById(R.id.null_layout);
		voucherFragment = VoucherFragment.getInstance();
		// With publicEntity set, setVoucherData runs on the current page and list with no request.
		// A view of this shared instance made again starts from page 1, as the list is new.
		page = 1;
		if(publicEntity==null){
			getAvailableCouponData(userId,page);
		}else{
			setVoucherData(page, publicEntity);
		}
	}
	
	
	
	/**
	 * Builds the list from one parsed reply for the given page. If isSuccess is false, the list
	 * and mode are left as they are, but the refresh is still completed. A missing entity or page
	 * field throws; when this is called from the request handler, its catch turns that into the
	 * empty layout.
	 */
	private void setVoucherData(int page, PublicEntity publicEntity) {
		if(publicEntity.isSuccess()){
			EntityPublic entity = publicEntity.getEntity();
			// For example, page 2 of totalPageSize 2 leaves only pull down, while page 1 of 2
			// keeps BOTH.
			if(page>=entity.getPage().getTotalPageSize()){
				refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			List<CouponEntity> couponList = entity.getCouponList();
			if(couponList!=null&&couponList.size()>0){
				 null_layout.setVisibility(View.GONE);
				 refreshScrollView.setVisibility(View.VISIBLE);
				for(int i=0;i<couponList.size();i++){
					CouponEntity couponEntity = couponList.get(i);
					// Only statuses 1 and 5 are appended, so a page can add fewer rows than it
					// returned.
					if(couponEntity.getStatus()==1||couponEntity.getStatus()==5){
						allCouponList.add(couponEntity);
					}
				}
			}else {
				 null_layout.setVisibility(View.VISIBLE);
				 refreshScrollView.setVisibility(View.GONE);
			}
			// Checked after the filter, so if every entry so far was filtered out, the empty
			// layout is shown.
			if(allCouponList.isEmpty()){
				 null_layout.setVisibility(View.VISIBLE);
				 refreshScrollView.setVisibility(View.GONE);
			 }
			// A new adapter over the whole accumulated list keeps earlier pages on screen.
			listView.setAdapter(new CouponAdapter(getActivity(), allCouponList));
		}
		refreshScrollView.onRefreshComplete();
	}
	
	
	/**
	 * Posts one page request. page is final, so the handlers use this request's page even if the
	 * field moves on in the meantime.
	 */
	private void getAvailableCouponData(int userId,final int page){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("page.currentPage", page);
		params.put("type", 2);// 2代表抵用劵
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
				AvailableVoucherFragment.this.page = page - 1;
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				// An empty body changes nothing on screen.
				if (!TextUtils.isEmpty(responseString)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
						publicEntity.getMessage();
						setVoucherData(page, publicEntity);
					} catch (Exception e) {
						// A parse error or a missing field thrown from setVoucherData ends here
						// and shows the empty layout.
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
		if (availableVoucherFragment == this) {
			availableVoucherFragment = null;
		}
	}

	/**
	 * Returns one shared instance, made on the first call and made again after onDestroy clears
	 * it.
	 */
	public static AvailableVoucherFragment getInstentce() {
		if(availableVoucherFragment==null){
			availableVoucherFragment=new AvailableVoucherFragment();
		}
		return availableVoucherFragment;
		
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
		// No upper bound is checked here: after the last page only pull down is left, and a failed
		// request steps page back.
		page=page+1;
		getAvailableCouponData(userId, page);
	}
}

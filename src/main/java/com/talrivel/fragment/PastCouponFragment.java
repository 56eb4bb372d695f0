/*
 * Shows the user's coupons whose status is 2, 3 or 4 as a paged, pull-to-refresh list, with an
 * empty-state layout when nothing qualifies. initView loads page 1. Pull-down clears allCouponList
 * and reloads from page 1, and pull-up requests the next page, whose matching coupons are
 * appended. Every response goes through getAvailableCouponData, which filters the page on the
 * client, rebuilds the adapter over the whole accumulated list and narrows the refresh mode once
 * the last page is reached. A failed request rolls the page field back, so the next pull-up asks
 * for the same page.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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
 * 类描述：过期优惠券
 **/
public class PastCouponFragment extends BaseFragment {
    private View inflate;
    /**
     * Shared instance returned by getInstentce and released in onDestroy.
     */
    private static PastCouponFragment pastCouponFragment;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Page last requested; the failure callback lowers it by one again.
     */
    private int page = 1;
    /**
     * Accumulates the kept coupons across pages and is the list the adapter shows.
     */
    private List<CouponEntity> allCouponList;
    private NoScrollListView listView;
    private int userId;
    private AsyncHttpClient httpClient;
    private LinearLayout null_layout;
    private ProgressDialog progressDialog;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Passing the container with false takes layout params from the parent but leaves
        // attaching the view to the fragment manager.
        inflate = inflater.inflate(R.layout.fragment_past_coupon, container, false);
        return inflate;
    }

    @Override
    public void initView() {
        // With no stored preference the default 0 is used and is still sent as the user id.
        userId = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        progressDialog = new ProgressDialog(getActivity());
        httpClient = new AsyncHttpClient();
        allCouponList = new ArrayList<CouponEntity>();
        refreshScrollView = (PullToRefreshScrollView) inflate.findViewById(R.id.refreshScrollView);
        refreshScrollView.setMode(Mode.BOTH);
        listView = (NoScrollListView) inflate.findViewById(R.id.listView);
        null_layout = (LinearLayout) inflate.findViewById(R.id.null_layout);
        // The first page loads once when the views are built, not on every resume; a view of this
        // shared instance made again starts from page 1, as the list is new.
        page = 1;
        getAvailableCouponData(userId, page);
    }

    /**
     * page is final so the callbacks see the page this request asked for, even if the field
     * changes before the answer arrives.
     */
    private void getAvailableCouponData(int userId, final int page) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page.currentPage", page);
        params.put("type", 1);
        Log.i("lala", Address.GET_USER_COUPON + "?" + params.toString());
        httpClient.post(Address.GET_USER_COUPON, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                HttpUtils.exitProgressDialog(progressDialog);
                try {
                    if (!TextUtils.isEmpty(responseBody)) {
                        PublicEntity publicEntity = JSON.parseObject(responseBody, PublicEntity.class);
                        String message = publicEntity.getMessage();
                        if (publicEntity.isSuccess()) {
                            EntityPublic entity = publicEntity.getEntity();
                            // Reaching the reported total turns off pull-up: with totalPageSize 2,
                            // the answer for page 2 leaves only pull-down.
                            if (page >= entity.getPage().getTotalPageSize()) {
                                refreshScrollView.setMode(Mode.PULL_FROM_START);
                            }
                            List<CouponEntity> couponList = entity.getCouponList();
                            if (couponList != null && couponList.size() > 0) {
                                null_layout.setVisibility(View.GONE);
                                refreshScrollView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < couponList.size(); i++) {
                                    CouponEntity coupon = couponList.get(i);
                                    // Filtering happens here on the client, so a full page from
                                    // the server can add no coupons at all.
                                    if (coupon.getStatus() == 2 || coupon.getStatus() == 3 || coupon.getStatus() == 4) {
                                        allCouponList.add(coupon);
                                    }
                                }
                            } else {
                                null_layout.setVisibility(View.VISIBLE);
                                refreshScrollView.setVisibility(View.GONE);
                            }
                            // Checked after the loop so that a page whose coupons all fail the
                            // filter still shows the empty layout while nothing has been kept.
                            if (allCouponList.isEmpty()) {
                                null_layout.setVisibility(View.VISIBLE);
                                refreshScrollView.setVisibility(View.GONE);
                            }
                            // A new adapter over the whole accumulated list is set on each answer
                            // rather than notifying an existing one.
                            listView.setAdapter(new CouponAdapter(getActivity(), allCouponList));
                        }
                        // Runs for both successful and unsuccessful server answers, so the pull
                        // indicator is released either way.
                        refreshScrollView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // A parse error or a missing entity or page shows the empty layout in place of
                    // the list.
                    refreshScrollView.onRefreshComplete();
                    null_layout.setVisibility(View.VISIBLE);
                    refreshScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
                refreshScrollView.onRefreshComplete();
                // The failed page is asked for again by the next pull-up.
                PastCouponFragment.this.page = page - 1;
            }
        });
    }

    /**
     * The shared instance dies with its activity, so it holds no views or dialog of a closed one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check leaves the shared reference alone when some other instance is being
        // destroyed.
        if (pastCouponFragment == this) {
            pastCouponFragment = null;
        }
    }

    /**
     * Creates the shared instance when none is held; after onDestroy clears it, the next call
     * builds a fresh one.
     */
    public static PastCouponFragment getInstentce() {
        if (pastCouponFragment == null) {
            pastCouponFragment = new PastCouponFragment();
        }
        return pastCouponFragment;
    }

    @Override
    public void addOnClick() {
        refreshScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        page = 1;
        // Clearing before the request keeps the reloaded page 1 rows from being appended after the
        // old ones.
        allCouponList.clear();
        // BOTH is restored because an earlier last-page answer may have limited the mode to
        // pull-down.
        refreshScrollView.setMode(Mode.BOTH);
        getAvailableCouponData(userId, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // page is advanced before the request and is restored if the request fails.
        page = page + 1;
        getAvailableCouponData(userId, page);
    }
}

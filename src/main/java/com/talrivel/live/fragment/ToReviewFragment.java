/*
 * Shows a paged, pull-to-refresh list of live courses from Address.LIVE with status 3, and stamps
 * the refresh time after each successful response. Unlike the two "my" lists, the request carries
 * no user id. The stored userId only decides whether a tapped row opens the login screen or the
 * live details. Refresh and a tap on the empty text restart from page 1 with toReview cleared.
 * onLoadMore advances the page field, and getIsLive appends each page's courses and rebuilds the
 * adapter.
 */
package com.talrivel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseFragment;
import com.talrivel.community.view.XListView;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.live.LiveDetailsActivity;
import com.talrivel.live.adapter.ToReviewAdapter;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import cz.msebera.android.httpclient.Header;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：直播代看fragment
 */
public class ToReviewFragment extends BaseFragment implements XListView.IXListViewListener {
  private XListView to_review;
  private View thisView;
  /**
   * status is always sent as 3. page is the last page requested. userId is read only to gate row
   * taps.
   */
  private int status = 3, page = 1, userId;
  private AsyncHttpClient httpClient;
  private ToReviewAdapter toReviewAdapter;
  private TextView null_text;
  /**
   * Holds every course loaded since the last reset; row taps index into it.
   */
  private List<EntityCourse> toReview;

  @Override
  public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    thisView = inflater.inflate(R.layout.fragment_to_review, container, false);
    return thisView;
  }

  @Override
  public void initView() {
    // A stored value of 0, or no stored value, later sends row taps to the login screen.
    userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE)
      .getInt("userId", 0);
    httpClient = new AsyncHttpClient();
    to_review = (XListView) thisView.findViewById(R.id.to_review);
    to_review.setPullLoadEnable(true);
    to_review.setXListViewListener(this);
    toReview = new ArrayList<EntityCourse>();
    null_text = (TextView) thisView.findViewById(R.id.null_text);
    getIsLive(status, page);
    null_text.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Retry from the empty view: clears the list, restores load-more and asks for page 1
        // again.
        page = 1;
        toReview.clear();
        to_review.setPullLoadEnable(true);
        getIsLive(status, page);
      }
    });

  }

  /**
   * Formats the current time as year-month-day hours:minutes:seconds, for example 2000-01-01
   * 09:05:07, and hands the string to the list as its refresh time.
   */
  private void refreshTime() {
    long currentTimeMillis = System.currentTimeMillis();// 获取当前毫秒值
    Date date = new Date(currentTimeMillis);// sql里面的时间和utile时间是一致的
    // A new formatter is made per call, using the device's default time zone and locale.
    SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String format = sim.format(date);
    to_review.setRefreshTime(format);
  }

  /**
   * The final page argument lets the callbacks use the number this request sent rather than the
   * current field.
   */
  private void getIsLive(final int status, final int page) {
    RequestParams params = new RequestParams();
    params.put("status", status);
    params.put("page.currentPage", page);
    Log.i("lala", Address.LIVE + "?" + params);
    httpClient.post(Address.LIVE, params, new TextHttpResponseHandler() {

      @Override
      public void onSuccess(int arg0, Header[] arg1, String arg2) {
        to_review.stopRefresh();
        to_review.stopLoadMore();
        // The time is stamped on every successful response, even when the body turns out to be
        // empty or unparseable.
        refreshTime();
        if (!TextUtils.isEmpty(arg2)) {
          try {
            PublicEntity entity = JSON.parseObject(arg2, PublicEntity.class);
            if (entity.isSuccess()) {
              List<EntityCourse> list = entity.getEntity().getListCourseWeekLiveSum();
              int toPluginPage = entity.getEntity().getPage().getTotalPageSize();
              // Once the requested page is at or past the total, load-more is disabled. For
              // example, with a total of 4, the page 4 response disables it.
              if (toPluginPage <= page) {
                to_review.setPullLoadEnable(false);
              }
              if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                  toReview.add(list.get(i));
                }
              }
              // The adapter is replaced on each success and shows the full accumulated list.
              toReviewAdapter = new ToReviewAdapter(getActivity(), toReview);
              to_review.setAdapter(toReviewAdapter);
              to_review.setEmptyView(null_text);
            } else {
              ConstantUtils.showMsg(getActivity(), entity.getMessage());
            }
          } catch (Exception e) {
            // Exceptions from parsing or from missing nested fields only show the empty view.
            to_review.setEmptyView(null_text);
          }
        }
      }

      @Override
      public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        to_review.stopRefresh();
        to_review.stopLoadMore();
        // The failed page is asked for again by the next load-more.
        ToReviewFragment.this.page = page - 1;
        to_review.setEmptyView(null_text);
      }
    });

  }

  @Override
  public void addOnClick() {
    to_review.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    super.onItemClick(parent, view, position, id);
    Intent intent = new Intent();
    // A userId of 0 routes to the login screen instead of opening the details.
    if (userId == 0) {
      intent.setClass(getActivity(), LoginActivity.class);
      startActivity(intent);
    } else {
      intent.setClass(getActivity(), LiveDetailsActivity.class);
      // One is subtracted from the list position, so position 1 opens toReview's first course.
      intent.putExtra("courseId", toReview.get(position - 1).getId());
      getActivity().startActivity(intent);
    }

  }

  @Override
  public void onRefresh() {
    page = 1;
    toReview.clear();
    // Notifying the existing adapter empties the visible rows before the page 1 response rebuilds
    // them.
    if (toReviewAdapter != null) {
      toReviewAdapter.notifyDataSetChanged();
    }
    to_review.setPullLoadEnable(true);
    getIsLive(status, page);
  }

  @Override
  public void onLoadMore() {
    // The next page number is committed before the request; a failed load takes it back, so the
    // next pull asks for that page again.
    page++;
    getIsLive(status, page);
  }
}

/*
 * Lists the courses the signed-in user has taken part in, page by page, from Address.LIVE_USER
 * with status 3. Tapping a row opens the live details for that course. The list supports
 * pull-to-refresh and load-more. A refresh or a tap on the empty text resets the page to 1 and
 * clears myTo. onLoadMore increments the page. getMyTo appends each page to myTo and then sets a
 * fresh adapter over it.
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
import com.talrivel.jcyikao.R;
import com.talrivel.live.LiveDetailsActivity;
import com.talrivel.live.adapter.MyToReviewAdapter;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：我参加的
 */
public class MyToReviewFragment extends BaseFragment implements XListView.IXListViewListener {
  private View thisView;
  private XListView live_list;
  /**
   * status is constant at 3 for every request. page tracks the last page asked for. userId
   * defaults to 0 when the preference is missing.
   */
  private int status = 3, page = 1, userId;
  /**
   * Shared by the adapter and onItemClick; rows are only removed by a reset to page 1.
   */
  private List<EntityCourse> myTo;
  private MyToReviewAdapter adapter;
  private AsyncHttpClient httpClient;
  private TextView null_text;

  @Override
  public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    thisView = inflater.inflate(R.layout.fragment_my_to_review, container, false);
    return thisView;
  }

  @Override
  public void initView() {
    // Loaded before the first getMyTo call, which puts it into the request.
    userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE)
      .getInt("userId", 0);
    httpClient = new AsyncHttpClient();
    myTo = new ArrayList<EntityCourse>();
    live_list = (XListView) thisView.findViewById(R.id.live_list);
    live_list.setPullLoadEnable(true);
    live_list.setXListViewListener(this);
    null_text = (TextView) thisView.findViewById(R.id.null_text);
    getMyTo(status, page, userId);
    null_text.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Retry path from the empty view: page 1, empty list, load-more enabled again, then a new
        // request.
        page = 1;
        myTo.clear();
        live_list.setPullLoadEnable(true);
        getMyTo(status, page, userId);
      }
    });
  }

  /**
   * page is captured as final so the callbacks know which page this request asked for.
   */
  private void getMyTo(final int status, final int page, int userId) {
    RequestParams params = new RequestParams();
    params.put("status", status);
    params.put("page.currentPage", page);
    params.put("userId", userId);
    Log.i("lala", Address.LIVE_USER + "?" + params + "---我参加的");
    httpClient.post(Address.LIVE_USER, params, new TextHttpResponseHandler() {

      @Override
      public void onSuccess(int arg0, Header[] arg1, String arg2) {
        live_list.stopRefresh();
        live_list.stopLoadMore();
        // An empty body only stops the indicators; the list and the empty view are left as they
        // are.
        if (!TextUtils.isEmpty(arg2)) {
          try {
            PublicEntity entity = JSON.parseObject(arg2, PublicEntity.class);
            if (entity.isSuccess()) {
              List<EntityCourse> list = entity.getEntity().getMyLive();
              int myToPage = entity.getEntity().getPage().getTotalPageSize();
              // Load-more is turned off once the requested page reaches the server's total. For
              // example, with a total of 2, the response for page 2 turns it off.
              if (myToPage <= page) {
                live_list.setPullLoadEnable(false);
              }
              // A null or empty page adds nothing, but the adapter is still rebuilt and the empty
              // view set below.
              if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                  myTo.add(list.get(i));
                }
              }
              // Replacing the adapter on every success shows the whole accumulated list in one
              // step.
              adapter = new MyToReviewAdapter(getActivity(), myTo);
              live_list.setAdapter(adapter);
              live_list.setEmptyView(null_text);
            } else {
              // The server's own message is shown when it reports failure; the page number is not
              // rolled back here.
              ConstantUtils.showMsg(getActivity(), entity.getMessage());
            }
          } catch (Exception e) {
            // Any exception while reading the response, including a missing nested entity, just
            // shows the empty view.
            live_list.setEmptyView(null_text);
          }
        }
      }

      @Override
      public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        live_list.stopRefresh();
        live_list.stopLoadMore();
        // The failed page is asked for again by the next load-more.
        MyToReviewFragment.this.page = page - 1;
        live_list.setEmptyView(null_text);
      }
    });
  }

  @Override
  public void addOnClick() {
    live_list.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    super.onItemClick(parent, view, position, id);
    Intent intent = new Intent();
    intent.setClass(getActivity(), LiveDetailsActivity.class);
    // Position 1 maps to index 0 of myTo, because one is subtracted from the list position.
    intent.putExtra("courseId", myTo.get(position - 1).getId());
    getActivity().startActivity(intent);
  }

  @Override
  public void onRefresh() {
    page = 1;
    // The adapter is told about the emptied list at once, before the new page 1 data arrives.
    myTo.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    live_list.setPullLoadEnable(true);
    getMyTo(status, page, userId);
  }

  @Override
  public void onLoadMore() {
    // The page advances before the response arrives and is reverted on failure.
    page++;
    getMyTo(status, page, userId);
  }
}

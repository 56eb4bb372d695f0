/*
 * Shows a paged, pull-to-refresh list of the signed-in user's live courses, fetched from
 * Address.LIVE_USER with a fixed status of 1, and opens the live details screen for a tapped row.
 * initView reads the stored user id and requests page 1. onRefresh and a tap on the empty-view
 * text restart from page 1, while onLoadMore advances the page field. Each successful response
 * appends to the shared myPreview list and then rebuilds the adapter over it, so the list only
 * grows until a reset clears it.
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
import com.talrivel.live.adapter.MyLivePreviewAdapter;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：直播已预约
 */
public class MyLivePreviewFragment extends BaseFragment implements XListView.IXListViewListener {
  private View thisView;
  private XListView live_list;
  /**
   * Sent unchanged as the status parameter of every request this fragment makes.
   */
  int status = 1;
  /**
   * page holds the last page number requested. userId comes from shared preferences and is 0 when
   * nothing is stored.
   */
  private int page = 1, userId;
  private AsyncHttpClient httpClient;
  private MyLivePreviewAdapter adapter;
  /**
   * Accumulates courses across pages. The adapter is rebuilt over this same list, and onItemClick
   * indexes into it.
   */
  private List<EntityCourse> myPreview;
  private TextView null_text;

  @Override
  public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    thisView = inflater.inflate(R.layout.fragment_my_live_preview, container, false);
    return thisView;
  }

  @Override
  public void initView() {
    // Read before the first request because getMyLive sends it; a missing entry yields 0.
    userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE)
      .getInt("userId", 0);
    httpClient = new AsyncHttpClient();
    myPreview = new ArrayList<EntityCourse>();
    live_list = (XListView) thisView.findViewById(R.id.live_list);
    live_list.setPullLoadEnable(true);
    live_list.setXListViewListener(this);
    null_text = (TextView) thisView.findViewById(R.id.null_text);
    getMyLive(status, page, userId);
    null_text.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping the empty-view text acts as a retry: it restarts from page 1 with an emptied
        // list and turns load-more back on.
        page = 1;
        myPreview.clear();
        live_list.setPullLoadEnable(true);
        getMyLive(status, page, userId);
      }
    });

  }

  /**
   * The page argument is final so the callbacks see the page this request asked for, even if the
   * field changes before the response arrives.
   */
  private void getMyLive(final int status, final int page, int userId) {
    RequestParams params = new RequestParams();
    params.put("status", status);
    params.put("page.currentPage", page);
    params.put("userId", userId);
    Log.i("lala", Address.LIVE_USER + "?" + params + "---我的预约");
    httpClient.post(Address.LIVE_USER, params, new TextHttpResponseHandler() {

      @Override
      public void onSuccess(int arg0, Header[] arg1, String arg2) {
        // Both indicators are stopped, whichever gesture started the request.
        live_list.stopRefresh();
        live_list.stopLoadMore();
        if (!TextUtils.isEmpty(arg2)) {
          try {
            PublicEntity entity = JSON.parseObject(arg2, PublicEntity.class);
            if (entity.isSuccess()) {
              List<EntityCourse> list = entity.getEntity().getMyLive();
              // With totalPageSize 3, the responses for pages 1 and 2 leave load-more enabled and
              // the page 3 response turns it off. A total of 0 turns it off on the first page.
              int myPreviewPage = entity.getEntity().getPage().getTotalPageSize();
              if (myPreviewPage <= page) {
                live_list.setPullLoadEnable(false);
              }
              if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                  myPreview.add(list.get(i));
                }
              }
              // On each success a new adapter is created over the whole accumulated list, rather
              // than notifying the old one.
              adapter = new MyLivePreviewAdapter(getActivity(), myPreview);
              live_list.setAdapter(adapter);
              live_list.setEmptyView(null_text);
            } else {
              ConstantUtils.showMsg(getActivity(), entity.getMessage());
            }
          } catch (Exception e) {
            // A parse error or a missing entity or page object ends up here and only shows the
            // empty view.
            live_list.setEmptyView(null_text);
          }
        }
      }

      @Override
      public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        live_list.stopRefresh();
        live_list.stopLoadMore();
        // The failed page is asked for again by the next load-more.
        MyLivePreviewFragment.this.page = page - 1;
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
    // The list position is reduced by one before indexing, so position 1 opens the first course.
    intent.putExtra("courseId", myPreview.get(position - 1).getId());
    getActivity().startActivity(intent);
  }

  @Override
  public void onRefresh() {
    page = 1;
    // The emptied list is pushed to the current adapter at once, so old rows disappear before the
    // page 1 response arrives.
    myPreview.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    live_list.setPullLoadEnable(true);
    getMyLive(status, page, userId);
  }

  @Override
  public void onLoadMore() {
    // The field is incremented before the request, and a failed load rolls it back, so the next
    // pull asks for the same page again.
    page++;
    getMyLive(status, page, userId);
  }
}

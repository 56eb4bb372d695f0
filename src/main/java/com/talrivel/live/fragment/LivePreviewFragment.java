/*
 * Shows a paged, pull-to-refresh list of live courses requested from Address.LIVE with status 1. A
 * tap opens the course's details, or the login screen when no user id is stored. initView requests
 * page 1. onRefresh and a tap on the empty view reset page and the list before requesting again,
 * and onLoadMore raises page first. Each successful response appends its courses to livePreview,
 * rebuilds the adapter and disables load-more once the requested page reaches the total page
 * count.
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
import com.talrivel.live.adapter.LivePreviewAdapter;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import cz.msebera.android.httpclient.Header;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LivePreviewFragment extends BaseFragment implements XListView.IXListViewListener {

    private TextView null_text;
    private AsyncHttpClient httpClient;
    private List<EntityCourse> livePreview;
    private LivePreviewAdapter livePreviewAdapter;
    /**
     * Sent as "status" with every request; the live-now list sends 2.
     */
    private int status = 1;
    private int page = 1;
    private XListView live_preview;
    private View inflate;
    /**
     * Read once in initView from the "userId" preferences. 0, the default when nothing is stored,
     * sends taps to LoginActivity.
     */
    private int userId;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_live_preview, container, false);
        return inflate;
    }

    @Override
    public void initView() {
        userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE).getInt("userId", 0);
        httpClient = new AsyncHttpClient();
        live_preview = (XListView) inflate.findViewById(R.id.live_preview);
        // Load-more starts on and is switched off by the response handler once the last page
        // arrives.
        live_preview.setPullLoadEnable(true);
        live_preview.setXListViewListener(this);
        livePreview = new ArrayList<EntityCourse>();
        null_text = (TextView) inflate.findViewById(R.id.null_text);

        getIsLive(status, page);
        null_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// 列表清除，刷新页数变为1
                page = 1;
                livePreview.clear();
                live_preview.setPullLoadEnable(true);
                getIsLive(status, page);
            }
        });
    }

    /**
     * 刷新时间
     */
    private void refreshTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(date);
        live_preview.setRefreshTime(time);
    }

    /**
     * The page parameter shadows the field, so the handlers compare the total page count with the
     * page this request asked for.
     */
    private void getIsLive(int status, final int page) {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page.currentPage", page);
        Log.i("lala", Address.LIVE + "?" + params);
        httpClient.post(Address.LIVE, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                live_preview.stopRefresh();
                live_preview.stopLoadMore();
                refreshTime();
                // An empty body only stops the indicators; the list and adapter stay as they were.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        PublicEntity publicEntity = JSON.parseObject(s, PublicEntity.class);
                        Log.i("lala", Address.LIVE + "?" + s);
                        if (publicEntity.isSuccess()) {
                            List<EntityCourse> listCourseWeekLiveSum = publicEntity.getEntity().getListCourseWeekLiveSum();
                            int totalPageSize = publicEntity.getEntity().getPage().getTotalPageSize();
                            // Example: with totalPageSize 5, loading page 5 disables load-more; a
                            // total of 0 disables it as soon as page 1 loads.
                            if (totalPageSize <= page) {
                                live_preview.setPullLoadEnable(false);
                            }
                            if (listCourseWeekLiveSum != null && listCourseWeekLiveSum.size() > 0) {
                                for (int j = 0; j < listCourseWeekLiveSum.size(); j++) {
                                    livePreview.add(listCourseWeekLiveSum.get(j));
                                }
                            }
                            // A new adapter over the same growing livePreview is set after each
                            // successful page, so earlier rows stay.
                            livePreviewAdapter = new LivePreviewAdapter(getActivity(), livePreview);
                            live_preview.setAdapter(livePreviewAdapter);
// 数据为空时显示的控件
                            live_preview.setEmptyView(null_text);
                        } else {
                            // When the server reports failure, only its message is shown and the
                            // list is untouched.
                            ConstantUtils.showMsg(getActivity(), publicEntity.getMessage());
                        }
                    } catch (Exception e) {
                        // A parse error or a missing entity or page object only shows the empty
                        // view.
                        live_preview.setEmptyView(null_text);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The page field keeps the value onLoadMore raised, so the next load-more requests
                // the page after this one.
                live_preview.stopRefresh();
// ListView停止加载更多
                live_preview.stopLoadMore();
// 数据为空时显示的控件
                live_preview.setEmptyView(null_text);
            }
        });
    }

    @Override
    public void addOnClick() {
        live_preview.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent();
        if (userId == 0) {
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), LiveDetailsActivity.class);
            // The list position is shifted down by one before indexing livePreview, so position 1
            // opens the first course.
            intent.putExtra("courseId", livePreview.get(position - 1).getId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        livePreview.clear();
        // Notifying right after clear shows the emptied list before page 1 comes back.
        if (livePreviewAdapter != null) {
            livePreviewAdapter.notifyDataSetChanged();
        }
        live_preview.setPullLoadEnable(true);
        getIsLive(status, page);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the response's rows are appended after those already
        // shown.
        page++;
        getIsLive(status, page);
    }
}

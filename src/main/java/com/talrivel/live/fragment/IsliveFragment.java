/*
 * Shows a paged, pull-to-refresh list of live courses fetched from Address.LIVE with status 2, and
 * opens a tapped course's details. initView builds the list and requests page 1. onRefresh and a
 * tap on the empty view both reset page and the list, then request again; onLoadMore raises page
 * first. Each response handler appends the returned courses to listLive, rebuilds the adapter and
 * turns load-more off once the requested page reaches the server's total page count. The page
 * field is shared by these callers and the handlers.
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
import com.talrivel.live.adapter.IsLiveAdapter;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import cz.msebera.android.httpclient.Header;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IsliveFragment extends BaseFragment implements XListView.IXListViewListener {

    private TextView null_text;
    private AsyncHttpClient httpClient;
    private List<EntityCourse> listLive;
    private IsLiveAdapter isLiveAdapter;
    /**
     * Sent as the "status" request parameter on every call; the preview list sends 1 instead.
     */
    private int status = 2;
    private int page = 1;
    private XListView live_list;
    private View inflate;
    /**
     * Read once in initView from the "userId" preferences. 0, the default when nothing is stored,
     * sends item taps to LoginActivity instead of the details screen.
     */
    private int userId;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_is_live, container, false);
        return inflate;
    }

    @Override
    public void initView() {
        userId = getActivity().getSharedPreferences("userId", getActivity().MODE_PRIVATE).getInt("userId", 0);
        httpClient = new AsyncHttpClient();
        live_list = (XListView)inflate. findViewById(R.id.live_list);
        // Load-more starts enabled and is switched off by the response handler when the last page
        // has arrived.
        live_list.setPullLoadEnable(true);
        live_list.setXListViewListener(this);
        listLive = new ArrayList<EntityCourse>();
        null_text = (TextView) inflate.findViewById(R.id.null_text);

        // The list shows nothing until this first response arrives.
        getIsLive(status,page);

        null_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// 列表清除，刷新页数变为1
                page = 1;
                listLive.clear();
                live_list.setPullLoadEnable(true);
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
        live_list.setRefreshTime(time);
    }

    /**
     * The page parameter shadows the field, so the handlers below use the number this request was
     * made with, not whatever the field holds when the response comes back.
     */
    private void getIsLive(int status, final int page) {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page.currentPage", page);
        Log.i("lala", Address.LIVE + "?" +params+"正在直播");
        httpClient.post(Address.LIVE,params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
// ListView停止刷新
                live_list.stopRefresh();
// ListView停止加载更多
                live_list.stopLoadMore();
// 刷新时间
                refreshTime();
                // An empty body only stops the refresh and load-more indicators; the list and
                // adapter stay as they were.
                if (!TextUtils.isEmpty(s)){
                    try {
                        PublicEntity publicEntity = JSON.parseObject(s, PublicEntity.class);
                        if (publicEntity.isSuccess()){
                            List<EntityCourse> listCourseWeekLiveSum = publicEntity.getEntity().getListCourseWeekLiveSum();
                            int totalPageSize = publicEntity.getEntity().getPage().getTotalPageSize();
                            // Example: with totalPageSize 3, loading page 3 disables load-more; a
                            // total of 0 disables it as soon as page 1 loads.
                            if (totalPageSize<=page){
                                live_list.setPullLoadEnable(false);
                            }
                            if (listCourseWeekLiveSum!=null&&listCourseWeekLiveSum.size()>0){
                                for (int j = 0; j < listCourseWeekLiveSum.size(); j++) {
                                    listLive.add(listCourseWeekLiveSum.get(j));
                                }
                            }
                            // A new adapter over the same growing listLive is set after each
                            // successful page, so rows from earlier pages stay in the list.
                            isLiveAdapter = new IsLiveAdapter(getActivity(),listLive);
                            live_list.setAdapter(isLiveAdapter);
// 数据为空时显示的控件
                            live_list.setEmptyView(null_text);
                        }else {
                            // When the server reports failure, only its message is shown; listLive
                            // and the adapter are untouched.
                            ConstantUtils.showMsg(getActivity(),publicEntity.getMessage());
                        }
                    } catch (Exception e) {
                        // A parse error or a missing entity or page object ends up here and only
                        // shows the empty view.
                        live_list.setEmptyView(null_text);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // If page 1 itself fails, the field drops to 0 below, and the next load-more asks
                // for page 1 again.
                live_list.stopRefresh();
// ListView停止加载更多
                live_list.stopLoadMore();
                // The failed page is asked for again by the next load-more.
                IsliveFragment.this.page = page - 1;
// 数据为空时显示的控件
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
        if (userId == 0) {
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), LiveDetailsActivity.class);
            // The list position is shifted down by one before indexing listLive, so position 1
            // opens the first course.
            intent.putExtra("courseId", listLive.get(position - 1).getId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        listLive.clear();
        // Notifying right after clear makes the existing adapter show the emptied list before the
        // new page arrives.
        if (isLiveAdapter != null) {
            isLiveAdapter.notifyDataSetChanged();
        }
        live_list.setPullLoadEnable(true);
        getIsLive(status, page);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; a failed request lowers it again.
        page++;
        // The request carries the raised value, and its results are appended after the rows
        // already shown.
        getIsLive(status, page);
    }
}

/*
 * Shows the stored user's play history in a list. initView binds a PlayHistoryAdapter to
 * historyList once, and getPlayHistory refills that same list from Address.PLAY_HISTORY on every
 * onResume and each time the fragment is shown again, then tells the adapter to redraw. The
 * null_text view shows while the list is empty.
 */
package com.talrivel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.PlayHistoryAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 播放记录: the user's play history, newest first, loaded again each time it shows.
 */
public class PlayHistoryFragment extends BaseFragment {

    private static PlayHistoryFragment playHistoryFragment;
    private View view;
    private ListView listView;
    private AsyncHttpClient httpClient;
    private List<EntityCourse> historyList;

    public static PlayHistoryFragment getInstance() {
        if (playHistoryFragment == null) {
            playHistoryFragment = new PlayHistoryFragment();
        }
        return playHistoryFragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play_history, container, false);
        return view;
    }

    @Override
    public void initView() {
        httpClient = new AsyncHttpClient();
        // getPlayHistory clears and refills this same list object, which is the one handed to the
        // adapter below.
        historyList = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PlayHistoryAdapter(getActivity(), historyList));
        listView.setEmptyView(view.findViewById(R.id.null_text));
    }

    @Override
    public void addOnClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume, and onHiddenChanged below covers the case where the fragment is shown
        // again after being hidden, when onResume does not run.
        getPlayHistory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPlayHistory();
        }
    }

    private void getPlayHistory() {
        // When nobody is logged in, 0 is sent as the user id.
        int userId = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        RequestParams params = new RequestParams();
        // Only the first page is requested, so entries beyond it are not shown.
        params.put("page.currentPage", 1);
        params.put("userId", userId);
        httpClient.get(Address.PLAY_HISTORY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // getActivity returns null once the fragment is detached, and the message below
                // needs it, so a late answer is dropped.
                if (TextUtils.isEmpty(responseString) || getActivity() == null) {
                    return;
                }
                PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
                // The list is cleared before the success check, so a failed answer empties it and
                // shows the server message instead of keeping the old rows.
                historyList.clear();
                if (publicEntity.isSuccess()) {
                    historyList.addAll(publicEntity.getEntity().getStudyList());
                } else {
                    ConstantUtils.showMsg(getActivity(), publicEntity.getMessage());
                }
                ((PlayHistoryAdapter) listView.getAdapter()).notifyDataSetChanged();
            }

            // A network failure leaves the list as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}

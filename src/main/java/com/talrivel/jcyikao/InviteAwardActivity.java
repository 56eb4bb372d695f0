/*
 * Shows a user's invitation and reward history: the saved user id is posted with page 1 to the
 * SCORERECORD address, and a successful reply sets the current score label and fills the list.
 * Butter Knife binds the back layout, title and list, while the score label is looked up by hand
 * in initView. The handler shows the progress dialog on start and dismisses it on failure or
 * success. Returned records accumulate in entityList behind a new InviteAwardAdapter.
 */
package com.talrivel.jcyikao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.InviteAwardAdapter;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.FenXiaoEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteAwardActivity extends BaseActivity {
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.listView)
    ListView listView;

    private int userId;
    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private List<EntityPublic> entityList;
    private InviteAwardAdapter adapter;
    /**
     * Not annotated, so Butter Knife leaves it alone; initView assigns it with findViewById.
     */
    private TextView currentJifen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_award);
        // Binding finds the annotated views in the content view, so it must follow setContentView.
        // It also has to run before initView uses titleText.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        httpClient = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        entityList = new ArrayList<>();
        titleText.setText("邀请与奖励");
        currentJifen = (TextView)findViewById(R.id.invite_currentJifen);
        // Requests page 1; userId is 0 when no id was saved.
        getData(userId,1);
    }

    @Override
    public void addOnClick() {
        backLayout.setOnClickListener(this);
    }

    /**
     * A tap on the back layout finishes the activity; other ids do nothing here once the base
     * handler has run.
     */
    public void onClick(View v){
        super.onClick(v);
        if(v.getId() == R.id.back_layout){
            finish();
        }
    }

    public void getData(int userid, int page){
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("page.current", page);
        Log.i("lala", Address.SCORERECORD + "?" + params + "-----------邀请与奖励");
        httpClient.post(Address.SCORERECORD, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                HttpUtils.exitProgressDialog(progressDialog);
                try {
                    // Null or empty bodies are skipped. Parse errors, or a missing dataMap or
                    // score list, throw and are caught, leaving the label and list as they were.
                    if(!TextUtils.isEmpty(s)){
                        FenXiaoEntity entity = JSON.parseObject(s, FenXiaoEntity.class);
                        if(entity.isSuccess()){
                            currentJifen.setText(entity.getDataMap().getCurrentScore());
                            List<EntityPublic> list = entity.getDataMap().getScoreRecordList();
                            // Appends every returned record, so earlier results stay in front of
                            // the new ones.
                            for (int j = 0; j < list.size(); j++) {
                                entityList.add(list.get(j));
                            }
                            // A new adapter over the whole accumulated list replaces any previous
                            // one on each successful reply.
                            adapter = new InviteAwardAdapter(InviteAwardActivity.this,entityList);
                            listView.setAdapter(adapter);
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }
}

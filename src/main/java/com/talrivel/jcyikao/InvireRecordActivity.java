/*
 * Shows a user's settlement record: the saved user id is posted with page 1 to the WINDUPRECORD
 * address, and a successful reply fills the score label and the list. The request is asynchronous.
 * Its handler shows the progress dialog on start and dismisses it on failure or success, before
 * touching any view. Records from each reply are appended to the shared entityList, which a fresh
 * InviteRecordAdapter then wraps. Tapping the back layout closes the screen.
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

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.InviteRecordAdapter;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.FenXiaoEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InvireRecordActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title,currentJifen,num;
    private int userId;
    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private List<EntityPublic> entityList;
    private InviteRecordAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up views by id in this layout, so the layout has to be set before those
        // lookups run.
        setContentView(R.layout.activity_invite_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Reads key userId from the preferences file of the same name. When nothing is stored, the
        // default 0 is used and still sent to the server.
        userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
        httpClient = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        entityList = new ArrayList<>();
        currentJifen = (TextView)findViewById(R.id.record_currentJifen);
        num = (TextView)findViewById(R.id.record_num);
        listView = (ListView)findViewById(R.id.listView);
        title = (TextView)findViewById(R.id.title_text);
        title.setText("结算记录");
        back = (LinearLayout)findViewById(R.id.back_layout);
        // Only page 1 is fetched here.
        getData(userId,1);
    }

    @Override
    public void addOnClick() {
        back.setOnClickListener(this);
    }

    //结算记录的请求数据
    public void getData(int userid, int page){
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("page.current", page);
        Log.i("lala", Address.WINDUPRECORD + "?" + params + "-----------结算记录");
        httpClient.post(Address.WINDUPRECORD, params, new TextHttpResponseHandler() {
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
                    // A null or empty body leaves the screen unchanged. A parse error, or a
                    // missing dataMap or record list, throws inside the try and is caught, with
                    // the same result.
                    if(!TextUtils.isEmpty(s)){
                        FenXiaoEntity info = JSON.parseObject(s, FenXiaoEntity.class);
                        if(info.isSuccess()){
                            currentJifen.setText(info.getDataMap().getWindupScore());
                            List<EntityPublic> list = info.getDataMap().getSaleUserBalance();
                            // Records are appended, not replaced: with 10 rows already held and 5
                            // returned, the list holds 15.
                            for (int j = 0; j < list.size(); j++) {
                                entityList.add(list.get(j));
                            }
                            // Each successful reply builds a new adapter over the whole
                            // accumulated list and sets it on the ListView.
                            adapter = new InviteRecordAdapter(InvireRecordActivity.this,entityList);
                            listView.setAdapter(adapter);
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Only the back layout is handled here; other ids are left to the base class call above.
     */
    public void onClick(View v){
        super.onClick(v);
        if(v.getId() == R.id.back_layout){
            finish();
        }
    }

}

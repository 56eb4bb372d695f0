/*
 * Sends the typed account and password as a form POST to Address.LOGIN and acts on the JSON reply.
 * The login button leads to login(), which builds the parameters and hands a
 * TextHttpResponseHandler to the screen's AsyncHttpClient. That handler shows the progress dialog
 * when the request starts and closes it first thing in both outcomes. A network failure only shows
 * a toast, and a reply whose success flag is false shows the backend's message; both leave the
 * screen open for another try.
 */
package com.talrivel.jcyikao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.exam.ExamActivity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 登录页面: account and password are checked by the backend; on success the user id is stored in
 * SharedPreferences "userId", the screens that show the user are told by the "changeHeader"
 * broadcast, and the screen closes. Started for the exam ("type" = "exam"), it opens the exam
 * screen as it closes.
 */
public class LoginActivity extends BaseActivity {

    private LinearLayout backLayout;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    /**
     * Intent extra "type", read once in onCreate; it is null when the caller set none.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The client and dialog are built here and reused by every login() call, so login() relies
        // on initView having run.
        httpClient = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ((TextView) findViewById(R.id.title_text)).setText("登录");
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
    }

    @Override
    public void addOnClick() {
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_button:
                // The account is trimmed of surrounding blanks but the password is sent exactly as
                // typed, spaces included; empty fields are not checked here and go to the backend
                // as they are.
                login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    private void login(String account, String password) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        httpClient.post(Address.LOGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // showProgressDialog skips a dialog that is already showing, so overlapping
                // requests do not stack dialogs.
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
                ConstantUtils.showMsg(LoginActivity.this, "登录失败,请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                HttpUtils.exitProgressDialog(progressDialog);
                // An empty body ends here after the dialog is closed: no message, no stored id,
                // and the screen stays open.
                if (TextUtils.isEmpty(responseString)) {
                    return;
                }
                PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
                if (!publicEntity.isSuccess()) {
                    ConstantUtils.showMsg(LoginActivity.this, publicEntity.getMessage());
                    return;
                }
                // commit writes the id synchronously, so it is stored before the "changeHeader"
                // broadcast below is sent.
                getSharedPreferences("userId", Context.MODE_PRIVATE).edit()
                        .putInt("userId", publicEntity.getEntity().getUserId()).commit();
                sendBroadcast(new Intent("changeHeader"));
                // The constant comes first so a missing "type" extra (null) simply skips the exam
                // screen.
                if ("exam".equals(type)) {
                    startActivity(new Intent(LoginActivity.this, ExamActivity.class));
                }
                finish();
            }
        });
    }
}

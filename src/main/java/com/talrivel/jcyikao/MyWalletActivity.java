/*
 * Shows the wallet screen: the total passed in by the starting intent, plus two scores fetched
 * from the server by user id. Rows open the account, invite-award and invite-record screens
 * through one reused Intent. The settlement row opens a dialog whose two buttons post a settlement
 * request with balanceType 1 or 2 and toast the server's message. Both requests share one
 * AsyncHttpClient and one ProgressDialog, which is shown when a request starts and dismissed on
 * success or failure.
 */
package com.talrivel.jcyikao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 我的钱包页面
 * 
 */
public class MyWalletActivity extends BaseActivity {
	/**
	 * These five fields are filled by ButterKnife.bind; the settlement row and the score views are
	 * looked up with findViewById in initView instead.
	 */
	RelativeLayout personAccountLayout;
	RelativeLayout awardLayout;
	RelativeLayout recordLayout;
	LinearLayout backLayout;
	TextView titleText;

	private int userId;
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;
	private Intent intent;
	private TextView currentScore;
	private TextView windupScore;
	private String moneyWallet;
	private TextView gerenmoney;
	private RelativeLayout settlement;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView reads titleText and moneyWallet, so the views must be bound and the extra read
		// before it is called.
		setContentView(R.layout.activity_my_wallet);
		ButterKnife.bind(this);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取我的钱包总金额
	 */
	public void getIntentMessage() {
		Intent intent = getIntent();
		moneyWallet = intent.getStringExtra("moneyWallet");
	}

	@Override
	public void initView() {
		// Falls back to 0 when no user id has been stored, and 0 is then posted as the user id.
		userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		intent = new Intent();
		titleText.setText("我的钱包");
		settlement = (RelativeLayout) findViewById(R.id.wallet_settlement);// 结算
		currentScore = (TextView) findViewById(R.id.currentScore);
		windupScore = (TextView) findViewById(R.id.windupScore);
		gerenmoney = ((TextView) findViewById(R.id.wallet_gerenmoney));
		gerenmoney.setText(moneyWallet);
	}

	@Override
	protected void onResume() {
		// Re-queries the scores every time the screen returns to the foreground, so values changed
		// on the screens opened from here show up on return.
		super.onResume();
		get(userId);
	}

	@Override
	public void addOnClick() {
		backLayout.setOnClickListener(this);
		personAccountLayout.setOnClickListener(this);
		awardLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		settlement.setOnClickListener(this);
	}

	/**
	 * Posts the user id to the wallet endpoint and writes the returned windupScore and
	 * currentScore into their text views. An empty body, a response with success false, or any
	 * parse exception leaves the previous values in place with no message.
	 */
	public void get(int userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		httpClient.post(Address.MYPOCKE, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				try {
					if (!TextUtils.isEmpty(responseString)) {
						PublicEntity info = JSON.parseObject(responseString, PublicEntity.class);
						if (info.isSuccess()) {
							windupScore.setText(info.getEntity().getWindupScore());
							currentScore.setText(info.getEntity().getCurrentScore());
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.personAccountLayout:
			// The same Intent object is reused for every row; setClass replaces its target each
			// time, and no extras are added.
			intent.setClass(this, MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.awardLayout:
			intent.setClass(this, InviteAwardActivity.class);
			startActivity(intent);
			break;
		case R.id.recordLayout:
			intent.setClass(this, InvireRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.wallet_settlement:
			showQuitDiaLog();
			break;
		default:
			break;
		}
	}

	@Override
	public void showQuitDiaLog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show, null);
		// Takes two thirds of the screen width, dividing before multiplying in integer math: a
		// 1080-pixel screen gives 360 * 2 = 720, and 1081 also gives 720.
		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3
				* 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = screenWidth;
		view.setLayoutParams(layoutParams);
		// A new Dialog replaces the field on each tap, so the listeners below always cancel the
		// one just shown.
		dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		TextView tishi = (TextView) view.findViewById(R.id.texttitles);
		tishi.setText("请选择结算类型");
		// 汇款
		TextView tv_huikuan = (TextView) view.findViewById(R.id.dialogbtnsure);
		tv_huikuan.setText("汇款");
		LinearLayout ll_yes = (LinearLayout) view.findViewById(R.id.dialog_linear_sure);
		// The confirm button, relabelled for remittance, requests settlement type 1.
		ll_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBookwindup(userId, 1);
				dialog.cancel();
			}
		});
		// 银行卡
		TextView tv_yinhangka = (TextView) view.findViewById(R.id.dialogbtncancle);
		tv_yinhangka.setText("银行卡");
		LinearLayout ll_no = (LinearLayout) view.findViewById(R.id.dialog_linear_cancle);
		// The cancel button, relabelled for bank card, requests settlement type 2; both handlers
		// send the request before closing the dialog.
		ll_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBookwindup(userId, 2);
				dialog.cancel();
			}
		});

	}

	/**
	 * 获取结算
	 */
	public void getBookwindup(int uid, int paytype) {
		// Posts the user id and settlement type to the settlement endpoint and toasts the server's
		// message, whether success is true or false. An empty body or a parse error shows nothing.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("balanceType", paytype);// 1汇款2银行卡
		Log.i("lala", Address.BOOKWINDUP +"?"+params +  "----------------" + "提示" + paytype);
		httpClient.post(Address.BOOKWINDUP, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpUtils.exitProgressDialog(progressDialog);
				try {
					if (!TextUtils.isEmpty(responseString)) {
						PublicEntity info = JSON.parseObject(responseString, PublicEntity.class);
						String message = info.getMessage();
						if (info.isSuccess()) {
							Toast.makeText(MyWalletActivity.this, message, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyWalletActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}

			}
		});
	}

}

/*
 * Shows the comments for a course and lets a logged-in user post one. The nodeId and audioId
 * extras are read from the intent before super.onCreate runs. Comment pages from
 * COURSE_COMMENT_LIST are added to entityPublics; a pull-down clears the list and reloads page 1,
 * and a pull-up asks for the next page. A posted comment goes to ADD_COURSE_COMMENT and, on
 * success, the list is reloaded from page 1. The user id comes from the "userId" preferences,
 * where 0 means no login.
 */
package com.talrivel.audio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.audio.adapter.CourseAudioCommentAdapter;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.LoginActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 *课程点播評論
 *
 */
public class CourseAudioComment extends BaseActivity {

	/**
	 * nodeid comes from the "nodeId" extra and courseId from the "audioId" extra, both 0 when
	 * absent.
	 */
	private int nodeid,courseId;
	private ProgressDialog progressDialog;
	public AsyncHttpClient httpClient;
	private NoScrollListView listView;
	private EditText content;
	private TextView sendBtn;
	private String sendContent;
	private List<EntityPublic> entityPublics;
	private CourseAudioCommentAdapter adapter;

	/**
	 * A 1-based page number: reset to 1 on pull-down and after a successful post, and incremented
	 * on pull-up.
	 */
	private int page = 1;// 当前页
	private LinearLayout back;
	private TextView title;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * 0 means no user is logged in.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_audio_comment);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}


	
	public void getIntentMessage() {
		Intent intent = getIntent();
		nodeid = intent.getIntExtra("nodeId", 0);
		courseId = intent.getIntExtra("audioId", 0);
	}

	@Override
	public void initView() {
		SharedPreferences sharedPreferences = getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("userId", 0);

		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		listView = (NoScrollListView) findViewById(R.id.audioComment_listView);
		sendBtn = (TextView) findViewById(R.id.audioComment_send);
		content = (EditText) findViewById(R.id.audioComment_input);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.audioComment_refreshScrollView);
		// BOTH enables pull-down and pull-up, handled by onPullDownToRefresh and
		// onPullUpToRefresh.
		refreshScrollView.setMode(Mode.BOTH);
		back = (LinearLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.audio_all_pinglun);
		entityPublics = new ArrayList<EntityPublic>();
		getCommentList(courseId, page);
	}

	@Override
	public void addOnClick() {
		// The activity is the listener for clicks, item clicks, refresh and focus changes.
		listView.setOnItemClickListener(this);
		sendBtn.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(this);
		back.setOnClickListener(this);
		content.setOnFocusChangeListener(this);
	}
	
	/**
	 * 获取评论列表
	 * 
	 * @param courseId
	 *            课程编号
	 * @param page
	 *            页数
	 */
	private void getCommentList(int courseId, int page) {
		RequestParams params = new RequestParams();
		params.put("courseId", courseId);
		// The server reads the page number from the "page.currentPage" key.
		params.put("page.currentPage", page);
		Log.i("lala", Address.COURSE_COMMENT_LIST + params.toString());
		httpClient.post(Address.COURSE_COMMENT_LIST, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpUtils.exitProgressDialog(progressDialog);
						// An empty response closes the dialog but does not call onRefreshComplete.
						if (!TextUtils.isEmpty(responseString)) {
							try {
								PublicEntity entity = JSON.parseObject(
										responseString, PublicEntity.class);
								String message = entity.getMessage();
								if (entity.isSuccess()) {
									// 赋值实体类
									List<EntityPublic> assessList = entity
											.getEntity().getAssessList();
									// The new page is appended to entityPublics; a pull-down or
									// post cleared it before the request.
									for (int i = 0; i < assessList.size(); i++) {
										entityPublics.add(assessList.get(i));
									}
									// A new adapter is built over the same growing list after each
									// page.
									adapter = new CourseAudioCommentAdapter(CourseAudioComment.this,entityPublics);
									listView.setAdapter(adapter);
								} else {
									ConstantUtils.showMsg(
											CourseAudioComment.this, message);
								}
								refreshScrollView.onRefreshComplete();
							} catch (Exception e) {
								refreshScrollView.onRefreshComplete();
								HttpUtils
										.exitProgressDialog(progressDialog);
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						refreshScrollView.onRefreshComplete();
						HttpUtils.exitProgressDialog(progressDialog);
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
		case R.id.audioComment_send:
			 sendContent = content.getText().toString();
			 // Empty input shows a prompt, and nothing is sent.
			 if (!TextUtils.isEmpty(sendContent)){
				// The login is read at each send, so a login made from here counts on return. A
				// logged-out user's text stays in the input for the send after the login.
				userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
				if (userId != 0) {
					// The input is cleared before the request is sent.
					content.setText("");
					getAdd_Course_Comment(userId, courseId, nodeid, sendContent);
				} else {
					Intent intent = new Intent();
					intent.setClass(CourseAudioComment.this, LoginActivity.class);
					startActivity(intent);
				}
			 }else{
				 ConstantUtils.showMsg(this, "请输入评论内容");
			 }
			break;
		}
	}
	
	/**
	 * 评论添加接口
	 * 
	 * @param userId
	 *            用户编号
	 * @param courseId
	 *            课程编号
	 * @param kpointId
	 *            视频编号
	 * @param content
	 *            评论内容
	 */
	private void getAdd_Course_Comment(int userId, final int courseId, int kpointId,
			String content) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("courseAssess.courseId", courseId);
		// The comment's kpointId is the nodeId extra.
		params.put("courseAssess.kpointId", kpointId);
		params.put("courseAssess.content", content);

		Log.i("lala", Address.ADD_COURSE_COMMENT + params.toString() + ".....");

		httpClient.post(Address.ADD_COURSE_COMMENT, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpUtils.exitProgressDialog(progressDialog);
						if (!TextUtils.isEmpty(responseString)) {
							try {
								PublicEntity entity = JSON.parseObject(
										responseString, PublicEntity.class);
								String message = entity.getMessage();
								if (entity.isSuccess()) {
									// Reloads from page 1, where the new comment shows first.
									page = 1;
									entityPublics.clear();
									getCommentList(courseId, page);
									// The toast shows as soon as the reload starts, before its
									// response arrives.
									Toast.makeText(CourseAudioComment.this,
											"评论发表成功！", Toast.LENGTH_SHORT).show();
								} else {
									ConstantUtils.showMsg(
											CourseAudioComment.this, message);
								}
							} catch (Exception e) {
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Only the dialog is closed; no message is shown on failure.
						HttpUtils.exitProgressDialog(progressDialog);

					}
				});
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		super.onFocusChange(view, b);
		if (b) {
			Log.i("lala", "获取焦点。。。。。。");
		}else{
			Log.i("lala", "失去。。。。。。");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Resets and clears before the request, so the list is empty until page 1 returns.
		page = 1;
		entityPublics.clear();
		getCommentList(courseId, page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// page advances before the request, so after a failed load the next pull-up asks for the
		// page after it.
		page++;
		getCommentList(courseId, page);
	}
}

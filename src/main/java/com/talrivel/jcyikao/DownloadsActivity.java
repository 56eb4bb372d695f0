/*
 * Download manager screen with two tabs sharing one container: a fragment for finished downloads
 * and one for ongoing downloads. The launching intent's "boolean" extra picks the first tab. Tab
 * clicks swap the visible fragment and restyle the tab headers. The header's text button toggles
 * an edit mode on the visible fragment through its setShow method, and static flags set from
 * elsewhere decide whether that button's label changes to the finished-editing text.
 */
package com.talrivel.jcyikao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.fragment.DownloadedFragment;
import com.talrivel.fragment.DownloadingFragment;

/**
 * @ClassName: DownloadsActivity
 * @Description: 下载管理
 */
public class DownloadsActivity extends BaseActivity {
	private LinearLayout back_layout, email_regist;
	private TextView email_text, download_ing, download_success, title_text;

	/**
	 * isDownloading marks the ongoing tab as visible and isDownload the finished tab; isShow holds
	 * the intent extra read in getIntentMessage.
	 */
	private boolean isDownloading, isDownload, isShow;
	private DownloadingFragment downloading;
	private DownloadedFragment downloaded;
	/**
	 * Set only through the static setters and read only when the edit button is pressed:
	 * loadingSize for the ongoing tab, loadSize for the finished tab. When false, edit mode is
	 * still switched on but the label keeps the edit text.
	 */
	private static boolean loadingSize;
	private static boolean loadSize;

	public static void setLoadingSize(boolean loadingSize) {
		DownloadsActivity.loadingSize = loadingSize;
	}

	public static void setLoadSize(boolean loadSize) {
		DownloadsActivity.loadSize = loadSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download);
		getIntentMessage();
		// The fragments of an earlier instance are not restored: initView adds them again.
		super.onCreate(null);
	}

	public void getIntentMessage() {
		Intent intent = getIntent();
		// A missing extra gives false, so the finished-downloads tab opens.
		isShow = intent.getBooleanExtra("boolean", false);
	}

	@Override
	public void initView() {
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.download_name);
		email_regist = (LinearLayout) findViewById(R.id.email_regist);
		email_text = (TextView) findViewById(R.id.email_text);
		email_regist.setVisibility(View.VISIBLE);

		email_text.setBackgroundResource(R.drawable.edit_bg);
		email_text.setText(getResources().getString(R.string.edit));

		download_success = (TextView) findViewById(R.id.download_success);// 左
		download_ing = (TextView) findViewById(R.id.download_ing);// 右

		downloading = new DownloadingFragment();
		downloaded = new DownloadedFragment();
		// Both fragments sit in the same container, so tabs switch with show and hide, which keeps
		// both instances attached.
		getSupportFragmentManager().beginTransaction().add(R.id.download_fragmentLayout, downloading).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.download_fragmentLayout, downloaded).commit();
		getSupportFragmentManager().beginTransaction().show(downloaded).hide(downloading).commit();

		isDownloading = false;
		isDownload = true;
		// With the extra set, the defaults above are swapped, the ongoing tab is styled as
		// selected and its fragment is shown.
		if (isShow) {
			isDownloading = true;
			isDownload = false;
			setDownLoadLayout();
			download_ing.setBackgroundResource(R.drawable.details_right);
			download_ing.setTextColor(getResources().getColor(R.color.White));
			getSupportFragmentManager().beginTransaction().show(downloading).hide(downloaded).commit();
		}

	}

	@Override
	public void addOnClick() {
		back_layout.setOnClickListener(this);
		download_ing.setOnClickListener(this);
		download_success.setOnClickListener(this);
		email_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.download_ing:
				setDownLoadLayout();
				download_ing.setBackgroundResource(R.drawable.details_right);
				download_ing.setTextColor(getResources().getColor(R.color.White));
				getSupportFragmentManager().beginTransaction().show(downloading).hide(downloaded).commit();

				// Leaving the finished tab turns its edit mode off, and the label is reset so the
				// next press starts editing again.
				isDownload = false;
				downloaded.setShow(isDownload);
				isDownloading = true;
				email_text.setText(getResources().getString(R.string.edit));
				break;
			case R.id.download_success:
				setDownLoadLayout();
				download_success.setBackgroundResource(R.drawable.details_left);
				download_success.setTextColor(getResources().getColor(R.color.White));
				getSupportFragmentManager().beginTransaction().show(downloaded).hide(downloading).commit();

				isDownload = true;
				isDownloading = false;
				downloading.setShow(isDownloading);
				email_text.setText(getResources().getString(R.string.edit));
				break;

			case R.id.email_text:
				// The current label holds the edit state. When it reads the edit text, the visible
				// fragment gets setShow(true); otherwise it gets setShow(false) and the label
				// returns to edit. For example, on the finished tab with loadSize false, a press
				// turns editing on but the label stays edit, so the next press takes this branch
				// again.
				String editString = email_text.getText().toString();
				if (getResources().getString(R.string.edit).equals(editString)) {
					if (isDownloading) {
						downloading.setShow(isDownloading);
						if (loadingSize) {
							email_text.setText(getResources().getString(R.string.edit_success));
						}
					} else {
						if (loadSize) {
							email_text.setText(getResources().getString(R.string.edit_success));
						}
						downloaded.setShow(isDownload);
					}
				} else {
					if (isDownloading) {
						downloading.setShow(!isDownloading);
					} else {
						downloaded.setShow(!isDownload);
					}
					email_text.setText(getResources().getString(R.string.edit));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Puts both tab headers in the unselected style; callers then restyle the chosen tab.
	 */
	public void setDownLoadLayout() {
		download_success.setBackgroundResource(R.drawable.details_left_null);
		download_success.setTextColor(getResources().getColor(R.color.Blue));
		download_ing.setBackgroundResource(R.drawable.details_right_null);
		download_ing.setTextColor(getResources().getColor(R.color.Blue));
	}
}

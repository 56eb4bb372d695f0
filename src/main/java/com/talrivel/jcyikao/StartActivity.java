/*
 * Splash screen that waits 1 second on first launch or 3 seconds otherwise, then opens the guide
 * screen or the main screen and finishes. The choice comes from the "isFrist" preference, which
 * defaults to true and is only read here.
 */
package com.talrivel.jcyikao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.talrivel.utils.FileUtil;

import java.io.File;

/**
 * 开机界面
 */
public class StartActivity extends Activity {

	private ImageView img;
	private boolean isFrist;
	private Intent intent;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start);
		super.onCreate(savedInstanceState);
		img = (ImageView) findViewById(R.id.img);
		isFrist = this.getSharedPreferences("isFrist", Context.MODE_PRIVATE).getBoolean("isFrist", true);
		intent = new Intent();
		handler = new Handler();
		if (isFrist) {
			handler.postDelayed(runnable, 1000);
		} else {
			handler.postDelayed(runnable, 3000);
		}

	}

	/**
	 * Assigned when the instance is constructed, so it already exists when onCreate posts it.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (isFrist) {
				try {
					// On first launch the "koo96" folder on external storage is deleted, with any
					// error ignored so navigation still happens.
					FileUtil.delete(
							new File(Environment.getExternalStorageDirectory().getPath() + "/koo96"));
				} catch (Exception e) {
				}

				intent.setClass(StartActivity.this, GuideActivity.class);
			} else {
				intent.setClass(StartActivity.this, MainActivity.class);
			}
			startActivity(intent);
			// Finishing keeps the back button from returning to the splash screen.
			finish();

		}
	};

}

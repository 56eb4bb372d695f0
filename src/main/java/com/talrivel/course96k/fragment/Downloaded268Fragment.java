/*
 * Shows the downloads that are finished both in the local Own records and in the DownloadCenter
 * SDK. initView keeps cached records with status "2" and pairs each one with SDK tasks whose user
 * key equals its url and whose state is 3. It then hands the two parallel lists to the adapter. A
 * tap plays the paired task's saved file, and a long press offers deletion from both the SDK and
 * the local records. The view is rebuilt when the fragment is shown and when a downloadSuccess96k
 * broadcast arrives.
 */
package com.talrivel.course96k.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.talrivel.course96k.activity.LePlayLocalActivity;
import com.talrivel.course96k.adapter.Download268Adapter;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.jcyikao.R;

import java.util.ArrayList;
import java.util.List;

public class Downloaded268Fragment extends Fragment {

	private View inflat;
	private ListView listview;
	private DownloadCenter mDownloadCenter;
	/**
	 * Parallel to ownDataList: index i of both lists describes the same list row, and the click
	 * and delete handlers rely on this.
	 */
	private List<LeDownloadInfo> downLoadInfo = new ArrayList<>();
	private List<OwnDownloadInfo> ownDataList = new ArrayList<>();
	private com.talrivel.course96k.adapter.Download268Adapter adapter;
	private List<OwnDownloadInfo> ownList;
	private LinearLayout null_layout;
	private DownloadedReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflat = inflater.inflate(R.layout.fragment_downloaded268, null);
		// Registered from onCreateView and unregistered in onDestroy.
		getBroadcastReceiver();
		initView();
		addClick();
		return inflat;
	}

	private void getBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		mReceiver = new DownloadedReceiver();
		intentFilter.addAction("downloadSuccess96k");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	private void initView() {
		ownList = new ArrayList<>();
		listview = (ListView) inflat.findViewById(R.id.downloaded_listview);
		null_layout = (LinearLayout) inflat.findViewById(R.id.null_layout);

		List<OwnDownloadInfo> allOwnInfos = OwnDataSet.getDownloadInfos();
		for (int i = 0; i < allOwnInfos.size(); i++) {
			// Status is compared as a string, so only records whose stored status reads exactly
			// "2" count as finished.
			if (allOwnInfos.get(i).getStatus().equals(String.valueOf(2))) {
				ownList.add(allOwnInfos.get(i));//已完成
			}
		}
		// When nothing is finished, only the visibility changes; the paired lists and the adapter
		// keep their earlier contents.
		if (ownList.size() != 0) {
			downLoadInfo.clear();
			ownDataList.clear();
			if (mDownloadCenter == null)
				mDownloadCenter = DownloadCenter.getInstances(getActivity().getApplicationContext());
			// The SDK center is fetched lazily here, so it stays null until at least one finished
			// record exists; showDialog relies on this branch having run.
			List<LeDownloadInfo> downloadInfoList = mDownloadCenter.getDownloadInfoList();//樂視下載任務
			for (int i = 0; i < ownList.size(); i++) {
				for (int j = 0; j < downloadInfoList.size(); j++) {
					String userKey = downloadInfoList.get(j).getUserKey();
					// A record is paired with each SDK task whose user key equals its url, so a
					// record matched by two finished tasks appears twice.
					if (ownList.get(i).getUrl().equals(userKey)) {
						if(downloadInfoList.get(j).getDownloadState() == 3){
							ownDataList.add(ownList.get(i));
							downLoadInfo.add(downloadInfoList.get(j));
						}
					}
				}
			}
			Log.i("lalatest","数据库："+ownDataList.size()+"---sdk:"+downLoadInfo.size()+"...----已完成");
			null_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			adapter = new Download268Adapter(getActivity(),ownDataList,downLoadInfo);
			listview.setAdapter(adapter);
		} else {
			listview.setVisibility(View.GONE);
			null_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When fragment is shown or hidden,call back the class or method.
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rebuilds on both show and hide, as long as the user-visible hint is set.
		if (this.getUserVisibleHint()) {
			// 已经下载的任务
			initView();
		}
	}

	private void addClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the SDK list directly; that list stays aligned with the
				// adapter rows because the two lists are filled in pairs.
				LeDownloadInfo leDownloadInfo = downLoadInfo.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), LePlayLocalActivity.class);
				Bundle mBundle = new Bundle();
				// playMode 播放模式
				mBundle.putInt("playMode", 10000);
				// play local video path
				//播放地址
				mBundle.putString("path", leDownloadInfo.getFileSavePath());
				// Playback settings travel as one Bundle under the "data" extra, carrying playMode
				// 10000 and the task's file save path.
				intent.putExtra("data", mBundle);
				startActivity(intent);

			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				showDialog(position);
				return true;
			}
		});

	}

	private void showDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("确认删除");
		builder.setMessage("是否删除该视频？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//调用下载管理器中的方法删除指定自定义下载视频任务
				mDownloadCenter.cancelDownload(downLoadInfo.get(position), true);
				// Runs after the SDK cancel for the same position and removes the local record by
				// videoId before initView re-reads the cache.
				OwnDataSet.removeDownloadInfo("" + ownDataList.get(position).getVideoId());
				initView();
			}
		});
		builder.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	private class DownloadedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any downloadSuccess96k broadcast rebuilds the list from the cache and the SDK.
			initView();
		}
	}

}

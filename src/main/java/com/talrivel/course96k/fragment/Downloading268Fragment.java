/*
 * Lists the downloads still in progress by pairing rows from the local download table whose status
 * is "0" with download-SDK tasks whose state is not 3, matching each row's URL to a task's user
 * key. initView rebuilds two parallel lists, ownList and downLoadInfo, where index i of each
 * describes the same video, and hands them to Downloading268Adapter. The context-menu delete and
 * item clicks index into those same lists by row position. The rebuild runs on resume, when the
 * fragment's hidden state changes, when a "downloadSuccess96k" broadcast arrives, and through
 * notifyData on SDK observer callbacks, which also saves finished tasks' rows as status "2".
 */
package com.talrivel.course96k.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.koo96.sdk.DownloadManager;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;
import com.talrivel.course96k.adapter.Downloading268Adapter;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.jcyikao.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载中
 */
public class Downloading268Fragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Empty-state view, shown instead of the list when no database row pairs with an SDK task.
	 */
	private LinearLayout null_layout;
	/** 下载数据库查出来的记录 **/
	private List<OwnDownloadInfo> ownDataList;
	/** sdk查出来的下载记录 **/
	private List<LeDownloadInfo> downloadList;
	private ListView listview;
	private DownloadCenter mDownloadCenter;
	/**
	 * Parallel to ownList: entry i is the SDK task whose user key equals the URL of ownList entry
	 * i; both are emptied and refilled on each initView.
	 */
	private List<LeDownloadInfo> downLoadInfo = new ArrayList<>();
	private List<OwnDownloadInfo> ownList = new ArrayList<>();
	private View inflat;
	private Downloading268Adapter adapter;
	private List<LeDownloadInfo> downloadInfoList;
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Set per state-3 task in notifyData; it becomes true once that task matches a listed row and
	 * is confirmed complete, which triggers a full rebuild.
	 */
	private boolean downloadOver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The receiver is registered with the activity here and unregistered only in onDestroy;
		// each "downloadSuccess96k" broadcast re-runs initView.
		inflat = inflater.inflate(R.layout.fragment_downloading268, container, false);
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("downloadSuccess96k");
		getActivity().registerReceiver(receiveBroadCast, filter);
		return inflat;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume rebuilds both lists and rebinds the click and long-press listeners, so rows
		// reflect changes made while the fragment was off screen.
		initView();
		addClick();
	}

	// Long点击
	View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			Log.i("lala", "操作");
			menu.setHeaderTitle("操作");
			// Group 100, item id 0; onContextItemSelected does not check the id, so any selected
			// item deletes the long-pressed row.
			menu.add(100, 0, 0, "删除");
		}
	};

	private void addClick() {
		listview.setOnItemClickListener(this);
		listview.setOnCreateContextMenuListener(onCreateContextMenuListener);
	}

	private void initView() {
		try {
			ownDataList = new ArrayList<OwnDownloadInfo>();
			downloadList = new ArrayList<LeDownloadInfo>();
			listview = (ListView) inflat.findViewById(R.id.downloading_listview);
			null_layout = (LinearLayout) inflat.findViewById(R.id.null_layout);
			List<OwnDownloadInfo> downloadData = OwnDataSet.getDownloadInfos();
			for (int i = 0; i < downloadData.size(); i++) {
				Log.i("lalatest", downloadData.get(i).getStatus() + "--------starus下载中");
				// Status is compared as text, and only rows stored as "0" are kept as candidates.
				if (downloadData.get(i).getStatus().equals(String.valueOf(0))) {// 0 下载中
					ownDataList.add(downloadData.get(i));
				}
			}

			// Fetched once and kept in the field for notifyData, the click handlers and onDestroy.
			if (mDownloadCenter == null) {
				mDownloadCenter = DownloadCenter.getInstances(getActivity().getApplicationContext());
			}
			List<LeDownloadInfo> downloadInfoList = mDownloadCenter.getDownloadInfoList();
			for (int i = 0; i < downloadInfoList.size(); i++) {
				Log.e("tag", "initView:DownloadState ======== " + downloadInfoList.get(i).getDownloadState());
				// Tasks in state 3 are left out; any status-"0" row whose URL equals the task's
				// user key is saved as status "2" instead, so it no longer qualifies on the next
				// rebuild.
				if (downloadInfoList.get(i).getDownloadState() != 3) {
					downloadList.add(downloadInfoList.get(i));
				} else {
					for (OwnDownloadInfo ownDownloadInfo : ownDataList) {
						if (ownDownloadInfo.getUrl().equals(downloadInfoList.get(i).getUserKey())) {
							ownDownloadInfo.setStatus(String.valueOf(2));
							OwnDataSet.updateDownloadInfo(ownDownloadInfo, ownDownloadInfo.getVideoId());
						}
					}
				}
			}
			// Both lists are emptied before re-pairing so entries from an earlier rebuild are not
			// kept.
			downLoadInfo.clear();
			ownList.clear();

			/** 当两个都有的时候 为同一个URL 加入集合进行记录 **/
			for (int i = 0; i < ownDataList.size(); i++) {
				// Nested loops join on URL equal to user key, ordered by ownDataList: rows [A, B]
				// and tasks [B, A] give ownList [A, B] and downLoadInfo [A, B]. A row matching two
				// tasks is added twice, which keeps both lists the same length.
				for (int j = 0; j < downloadList.size(); j++) {
					String userkey = downloadList.get(j).getUserKey();
					if (ownDataList.get(i).getUrl().equals(userkey)) {
						ownList.add(ownDataList.get(i));
						downLoadInfo.add(downloadList.get(j));
					}
				}
			}

			Log.i("lala", "数据库：" + ownList.size() + ".....sdk:" + downLoadInfo.size());

			// The two lists grow together in the join, so either size above zero means there are
			// rows to show.
			if (ownList.size() > 0 || downLoadInfo.size() > 0) {
				null_layout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// The adapter is built once; later rebuilds push the new lists into it.
				if (adapter == null) {
					adapter = new Downloading268Adapter(getActivity(), listview, ownList, downLoadInfo);
					listview.setAdapter(adapter);
				} else {
					adapter.refreshData(ownList, downLoadInfo);
					adapter.notifyDataSetChanged();
				}
				// On each non-empty rebuild, the adapter read back from the list view is also set
				// as the DownloadManager status listener.
				DownloadManager.setOnDownloadStatusChangedListener((Downloading268Adapter) listview.getAdapter());
			} else {
				listview.setVisibility(View.GONE);
				null_layout.setVisibility(View.VISIBLE);
			}

			// 下载监听器
			if (adapter != null)
				mDownloadCenter.registerDownloadObserver(observer);

		} catch (Exception e) {

		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row, which indexes both ownList and downLoadInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		/** 移除下载任务 **/
		if (downLoadInfo.size() > info.position) {
			mDownloadCenter.stopDownload(downLoadInfo.get(info.position));
			mDownloadCenter.cancelDownload(downLoadInfo.get(info.position), true);
		}
		/** 移除数据库保存的记录 **/
		OwnDataSet.removeDownloadInfo(ownList.get(info.position).getVideoId());
		downLoadInfo.remove(info.position);
		// Rebuilds both lists from the database and the SDK, so the deleted row drops out.
		initView();
		if (downLoadInfo.size() > 0) {
			null_layout.setVisibility(View.GONE);
		} else {
			null_layout.setVisibility(View.VISIBLE);
		}
		// Returning false lets normal menu processing continue after this handler.
		return false;
	}

	/** 监听fragment显示和隐藏 **/
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rebuilds only while the user-visible hint is set, whether the change was to hidden or to
		// shown.
		if (this.getUserVisibleHint()) {
			initView();
		}
	}

	/** 更新列表的状态和进度 **/
	private void notifyData() {
		// Re-reads every SDK task on each observer callback, including each progress tick.
		downloadInfoList = mDownloadCenter.getDownloadInfoList();
		for (LeDownloadInfo downloadInfo : downloadInfoList) {
			// A state-3 task counts as finished only if its URL matches a listed row and the SDK
			// reports its vu as completed; that row is then saved as status "2".
			if (downloadInfo.getDownloadState() == 3) {
				downloadOver = false;
				for (OwnDownloadInfo ownDownloadInfo : ownList) {
					if (ownDownloadInfo.getUrl().equals(downloadInfo.getUserKey())
							&& mDownloadCenter.isDownloadCompleted(downloadInfo.getVu())) {
						ownDownloadInfo.setStatus(String.valueOf(2));
						OwnDataSet.updateDownloadInfo(ownDownloadInfo, ownDownloadInfo.getVideoId());
						downloadOver = true;
					}
				}
				if (downloadOver) {
					initView();
				}
			}
		}
		// The observer is registered only after initView has created the adapter, so adapter is
		// set whenever this runs from a callback.
		refreshAdapter(adapter);
	}

	/** 刷新适配器 **/
	private List<LeDownloadInfo> refrshList;

	/**
	 * Re-pairs ownList with downloadList, the SDK task list taken in the last initView, in the
	 * same URL-to-user-key order, and pushes the result to the adapter without touching
	 * downLoadInfo.
	 */
	private void refreshAdapter( Downloading268Adapter adapter) {
		if (refrshList == null) {
			refrshList = new ArrayList<LeDownloadInfo>();
		} else {
			refrshList.clear();
		}
		for (int i = 0; i < ownList.size(); i++)
			for (int j = 0; j < downloadList.size(); j++) {
				String userkey = downloadList.get(j).getUserKey();
				if (ownList.get(i).getUrl().equals(userkey)) {
					refrshList.add(downloadList.get(j));
				}
			}
		adapter.refreshData(ownList, refrshList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the observer is removed only if the
		// download center was ever fetched.
		getActivity().unregisterReceiver(receiveBroadCast);
		if (mDownloadCenter != null)
			mDownloadCenter.unregisterDownloadObserver(observer);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the filter rebuilds the list.
			initView();
		}
	}

	/** sdk的观察者模式 **/
	private LeDownloadObserver observer = new LeDownloadObserver() {

		@Override
		public void onGetVideoInfoRate(LeDownloadInfo downloadInfo, LinkedHashMap<String, String> rates) {
			// Picks the rate key whose label is "高清"; if several match, the last in iteration
			// order wins, and if none match, the rate text is left unchanged.
			for (Map.Entry<String, String> entry : rates.entrySet()) {
				if (entry.getValue().equals("高清")) {
					downloadInfo.setRateText(entry.getKey());
				}
			}
		}

		/** 下载初始化时回调 **/
		@Override
		public void onDownloadInit(LeDownloadInfo downloadInfo, String id) {
			notifyData();
		}

		/** 下载失败 **/
		@Override
		public void onDownloadFailed(LeDownloadInfo downloadInfo, String msg) {
			Log.e("tag", "onDownloadFailed: " + msg);
			notifyData();
		}

		/** 下载成功回调 **/
		@Override
		public void onDownloadSuccess(LeDownloadInfo downloadInfo) {
			Log.e("tag", "onDownloadSuccess" + downloadInfo.getFileName());
			notifyData();
		}

		/** 下载进度回调 **/
		@Override
		public void onDownloadProgress(LeDownloadInfo downloadInfo) {
			Log.e("tag", "onDownloadProgress" + downloadInfo.getFileName() + ",progress:" + downloadInfo.getProgress());
			downloadOver = false;
			notifyData();
		}

		/** 下载停止 **/
		@Override
		public void onDownloadStop(LeDownloadInfo downloadInfo) {
			Log.e("tag", "onDownloadStop" + downloadInfo.getFileName());
			notifyData();
		}

		/** 等待下载 **/
		@Override
		public void onDownloadWait(LeDownloadInfo downloadInfo) {

		}

		/** 下载开始回调 **/
		@Override
		public void onDownloadStart(LeDownloadInfo downloadInfo) {
			Log.e("tag", "onDownloadStart" + downloadInfo.getFileName());
			notifyData();
		}

		/** 下载取消回调 **/
		@Override
		public void onDownloadCancel(LeDownloadInfo downloadInfo) {
			notifyData();
		}

	};

	/** 实现item的点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("tag", "onItemClick: " + position);
		// The position indexes downLoadInfo, the task list paired with ownList in the last
		// rebuild.
		LeDownloadInfo downloadInfo = downLoadInfo.get(position);
		// States 0 and 1 stop the task, 2 resumes it and 4 retries it; state 3 or any other value
		// does nothing.
		if (downloadInfo.getDownloadState() == 0) {
			mDownloadCenter.stopDownload(downloadInfo);
		} else if (downloadInfo.getDownloadState() == 1) {
			mDownloadCenter.stopDownload(downloadInfo);
		} else if (downloadInfo.getDownloadState() == 2) {
			mDownloadCenter.resumeDownload(downloadInfo);
		} else if (downloadInfo.getDownloadState() == 4) {
			mDownloadCenter.retryDownload(downloadInfo);
		}
	}
}

/*
 * Drives the in-progress download list, where each row shows a cover, a course title, a
 * parent-and-item name, a percent with the total size, a progress bar and a state label. Display
 * fields come from downloadList, and byte counts and state come from downLoadInfo, matched by
 * position; the row count is taken from downLoadInfo. Depending on the status, a DownloadManager
 * callback redraws the visible rows in place while the list is idle, writes status-4 records back
 * through OwnDataSet and broadcasts downloadSuccess96k, or falls back to notifyDataSetChanged. The
 * constructor installs a scroll listener so that the adapter knows when the list is still.
 */
package com.talrivel.course96k.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koo96.sdk.DownloadInfo;
import com.koo96.sdk.DownloadManager;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Downloading268Adapter extends BaseAdapter implements DownloadManager.OnDownloadStatusChangedListener {
    private Context context;
    /**
     * Used to find the visible positions and their child views for the in-place redraw on status
     * 3.
     */
    private ListView listView;
    private ImageLoader imageLoader;
    private List<OwnDownloadInfo> downloadList;
    private List<OwnDownloadInfo> downloadInfosOwn;
    private List<LeDownloadInfo> downLoadInfo;
    // 监听滚动状态
    private int scrollState;
    /**
     * fileLength, fen and progress are scratch values that getView rewrites for each row; they
     * carry nothing from one row to the next.
     */
    private long fileLength ;
    private float fen;
    private long progress = 0;
    public Downloading268Adapter(Context context, ListView listView, List<OwnDownloadInfo> downloadList, List<LeDownloadInfo> downLoadInfo) {
        this.context = context;
        this.listView = listView;
        this.downloadList = downloadList;
        this.downLoadInfo = downLoadInfo;
        imageLoader = ImageLoader.getInstance();

        // A ListView keeps only one scroll listener, so this replaces any listener set earlier. It
        // only records the scroll state, and onScroll does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Downloading268Adapter.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public int getCount() {
        // Row count comes from downLoadInfo, while getView also indexes downloadList, so
        // downloadList must be at least this long.
        return downLoadInfo.size();
    }

    @Override
    public LeDownloadInfo getItem(int position) {
        return downLoadInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in both lists without calling notifyDataSetChanged, so the caller must trigger the
     * redraw and must keep the two lists aligned by position.
     */
    public void refreshData(List<OwnDownloadInfo> downloadList, List<LeDownloadInfo> downLoadInfo) {
        this.downloadList = downloadList;
        this.downLoadInfo = downLoadInfo;
    }

    /**
     * Expects kilobytes; getView divides bytes by 1024 before calling. For example, 1500 passes
     * the decimal 1000 test and divides by 1024 to print 1.46MB.
     */
    public String formatBytes(double needTransformData) {
        if (needTransformData > 1000000) {
            return String.format("%.2fGB", needTransformData / 1024 / 1024);
        } else if (needTransformData > 1000) {
            return String.format("%.2fMB", needTransformData / 1024);
        } else {
            return String.format("%.2fKB", needTransformData);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 实例化组件
            convertView = View.inflate(parent.getContext(), R.layout.item_downloading268, null);
            // 封装组件
            viewHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.video_name = (TextView) convertView.findViewById(R.id.video_name);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.downloading_iimage);
            viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.downloading_progressbar);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.downloading_progressText);
            viewHolder.progress = (TextView) convertView.findViewById(R.id.downloading_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(Address.IMAGE_NET + downloadList.get(position).getVideoImageUrl(), viewHolder.mImageView, HttpUtils.getDisPlay());
        // Both branches append the same suffix, and an empty or null course name shows the suffix
        // alone.
        if (downloadList.get(position).getFileType().equals("96K")) {
            viewHolder.course_name.setText(TextUtils.isEmpty(downloadList.get(position).getCourseName())? "(视频)" : downloadList.get(position).getCourseName() + "(视频)");
        } else {
            viewHolder.course_name.setText(TextUtils.isEmpty(downloadList.get(position).getCourseName())? "(视频)" : downloadList.get(position).getCourseName() + "(视频)");
        }
        viewHolder.video_name.setText(downloadList.get(position).getParentName() + "-" + downloadList.get(position).getName());
        LeDownloadInfo leDownloadInfo = downLoadInfo.get(position);
        progress = leDownloadInfo.getProgress();
        // Each row uses its own download's length for its percent, its size text and its bar maximum.
        fileLength = leDownloadInfo.getFileLength();
        // Copying progress into a float makes the division floating point; with long operands, 512
        // / 2048 would truncate to 0. For progress 512 and length 2048, fen is 0.25 × 100 = 25.0.
        float progressTemp = progress;
        fen = progressTemp / fileLength * 100;
        // A length of zero or less leaves the bar's previous maximum in place, which a recycled
        // row may have set for another item.
        if (fileLength > 0) {
            viewHolder.mProgressBar.setMax((int) fileLength);
        }
        // When both progress and length are 0, 0f / 0 yields NaN, whose string form is "NaN"; that
        // case prints 0.00% with the size instead.
        if (TextUtils.equals("NaN", fen + "")) {
            viewHolder.progressText.setText(String.format("%.2f%% %s", 0.0F, formatBytes(fileLength / 1024.0)));
        }else {
            viewHolder.progressText.setText(String.format("%.2f%% %s", fen, formatBytes(fileLength / 1024.0)));
        }
        // States 0 to 4 each set the bar to the raw byte progress, measured against the file
        // length as maximum, and pick a label. Any other state leaves the bar and label as the
        // recycled row had them.
        switch (leDownloadInfo.getDownloadState()) {
            case 0:
                viewHolder.mProgressBar.setProgress((int) progress);
                viewHolder.progress.setText("等待");
                break;
            case 1:
                viewHolder.mProgressBar.setProgress((int) progress);
                viewHolder.progress.setText("下载");
                break;
            case 2:
                viewHolder.mProgressBar.setProgress((int) progress);
                viewHolder.progress.setText("停止");
                break;
            case 3:
                viewHolder.mProgressBar.setProgress((int) progress);
                viewHolder.progress.setText("完成");
                break;
            case 4:
                viewHolder.mProgressBar.setProgress((int) progress);
                viewHolder.progress.setText("失败");
                break;
        }
        return convertView;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        // The Intent is sent only in the status-4 branch.
        switch (downloadInfo.getStatus()) {
            case 3:
                // 只在列表静止时刷新可见的条目
                List<DownloadInfo> allDownloadInfos = DownloadManager.listDownloadInfo();
                // Counts the manager's downloads whose status is not 4. The in-place redraw runs
                // only when this count equals the size of downloadList and the list is idle.
                List<DownloadInfo> shownDownloadInfos = new ArrayList<DownloadInfo>();
                for (int i = 0; i < allDownloadInfos.size(); i++) {
                    if (allDownloadInfos.get(i).getStatus() != 4) {
                        shownDownloadInfos.add(allDownloadInfos.get(i));
                    }
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && downloadList.size() == shownDownloadInfos.size()) {
                    int start = listView.getFirstVisiblePosition();
                    int end = listView.getLastVisiblePosition();
                    // getChildAt takes an index among the attached children, so position i maps to
                    // child i - start. Passing that child as convertView makes getView rewrite the
                    // existing row without a full notifyDataSetChanged.
                    for (int i = start; i <= end; i++) {
                        View child = listView.getChildAt(i - start);
                        listView.getAdapter().getView(i, child, listView);
                    }
                }
                break;
            case 4:
                // The same record object is reused for every match; it is overwritten and saved
                // each time before the next.
                OwnDownloadInfo ownDataInfo = new OwnDownloadInfo();
                List<DownloadInfo> downloadInfos = DownloadManager.listDownloadInfo();
                for (int j = 0; j < downloadInfos.size(); j++) {
                    // Each manager entry at status 4 is matched against downloadList by comparing
                    // its id with every item's URL.
                    if (downloadInfos.get(j).getStatus() == 4) {
                        String downUrl = downloadInfos.get(j).getId();
                        for (int i = 0; i < downloadList.size(); i++) {

                            Log.i("lala", downloadList.get(i).getUrl() + "-----" + downUrl + "---------下载完成");
                            if (downloadList.get(i).getUrl().equals(downUrl)) {
                                // Copies the matched item's fields into the record with stored
                                // status "2", then updates the database entry keyed by the item's
                                // videoId.
                                ownDataInfo.setStatus(String.valueOf(2));
                                ownDataInfo.setTeacherName(downloadList.get(i).getTeacherName());
                                ownDataInfo.setUrl(downloadList.get(i).getUrl());
                                ownDataInfo.setName(downloadList.get(i).getName());
                                ownDataInfo.setProgress(downloadList.get(i).getProgress());
                                ownDataInfo.setCourseName(downloadList.get(i).getCourseName());
                                ownDataInfo.setVideoImageUrl(downloadList.get(i).getVideoImageUrl());
                                ownDataInfo.setParentName(downloadList.get(i).getParentName());
                                ownDataInfo.setFileType(downloadList.get(i).getFileType());
                                ownDataInfo.setOverallprogress(downloadList.get(i).getOverallprogress());
                                ownDataInfo.setErreo(downloadList.get(i).getErreo());
                                ownDataInfo.setPlaycount(downloadList.get(i).getPlaycount());
                                ownDataInfo.setParentId(downloadList.get(i).getParentId());
                                ownDataInfo.setVideoId(downloadList.get(i).getVideoId());
                                OwnDataSet.updateDownloadInfo(ownDataInfo, downloadList.get(i).getVideoId());
                            }
                        }
                    }
                }
                // The broadcast is sent even when no item matched.
                intent.setAction("downloadSuccess96k");
                context.sendBroadcast(intent);
                break;
            // Status 7 changes nothing; every status without its own case redraws the whole list.
            case 7:
                break;
            default:
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stored as the row's tag so that recycled rows reuse their views without calling findViewById
     * again.
     */
    class ViewHolder {
        ImageView mImageView;
        TextView course_name;
        TextView video_name;
        ProgressBar mProgressBar;
        TextView progressText;
        TextView progress;
    }
}

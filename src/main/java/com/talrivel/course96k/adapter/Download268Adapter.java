/*
 * Binds a list of downloaded items to rows, each showing a cover image, a course title with a
 * suffix chosen by file type, a parent-and-item name and the file size. Row text comes from
 * ownDataList and the size comes from sdkList at the same position, so the two lists must line up
 * index for index and sdkList must be at least as long. DownloadManager status callbacks redraw
 * every row through notifyDataSetChanged, except for statuses 3, 4 and 7.
 */
package com.talrivel.course96k.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koo96.sdk.DownloadInfo;
import com.koo96.sdk.DownloadManager;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

public class Download268Adapter extends BaseAdapter implements DownloadManager.OnDownloadStatusChangedListener {
    private Context context;
    private List<OwnDownloadInfo> ownDataList;
    private List<LeDownloadInfo> sdkList;
    private ImageLoader imageLoader;

    /**
     * Holds the progress of whichever row was drawn last; getView overwrites it for every row, so
     * it keeps no per-row state.
     */
    private int progress = 0;

    public Download268Adapter(Context context, List<OwnDownloadInfo> ownDataList, List<LeDownloadInfo> sdkList) {
        this.context = context;
        this.ownDataList = ownDataList;
        this.sdkList = sdkList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Row count follows ownDataList only, while getView also reads sdkList at the same index.
        return ownDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a download record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Expects a size already in kilobytes. The thresholds are decimal (1000) but the divisors are
     * binary (1024): 2048 passes the 1000 test and prints 2.00MB, 1,500,000 prints 1.43GB, and 999
     * stays 999.00KB.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download268, null);
            // 封装组件
            viewHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.downloading_image);
            viewHolder.video_name = (TextView) convertView.findViewById(R.id.video_name);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.downloading_progressText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL is the item's relative path appended to the Address.IMAGE_NET prefix.
        imageLoader.displayImage(Address.IMAGE_NET + ownDataList.get(position).getVideoImageUrl(), viewHolder.mImageView,
                HttpUtils.getDisPlay());
        // File type "96K" picks the first suffix; every other type gets the second.
        if (ownDataList.get(position).getFileType().equals("96K")) {
            viewHolder.course_name.setText(ownDataList.get(position).getCourseName() + "(音频)");
        } else {
            viewHolder.course_name.setText(ownDataList.get(position).getCourseName() + "(视频)");
        }
        viewHolder.video_name.setText(ownDataList.get(position).getParentName() + "-" + ownDataList.get(position).getName());


        progress = (int) sdkList.get(position).getProgress();
        // Bytes become kilobytes before formatting, so 5,242,880 bytes gives 5120.0 and then
        // 5.00MB.
        double fileLengthKb = sdkList.get(position).getFileLength() / 1024.0;
        // The string is formatted as "<percent>% <size>", and splitting on the space leaves the
        // size at index 1. Only the size is shown, and the percent part built from progress
        // divided by 100 is dropped.
        String[] arr = String.format("%.2f%% %s", progress/100.0, formatBytes(fileLengthKb)).split(" ");
        viewHolder.progressText.setText(arr[1]);
        return convertView;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo) {
        switch (downloadInfo.getStatus()) {
            case 3:
            case 4:
            case 7:
                break;
            default:
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stored as the row's tag so that a recycled row reuses its views without calling findViewById
     * again.
     */
    class ViewHolder {
        private ImageView mImageView;
        private TextView course_name;
        private TextView start_stop;
        private TextView video_name;
        private TextView progressText;
    }
}

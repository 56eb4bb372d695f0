/*
 * Shows the video downloads held in DataSet as a list of rows with title, progress bar and state
 * text, and keeps the list current by polling. The refresh runnable rebuilds the downloads list
 * from a fresh DataSet snapshot and filters it by the flag that create stores in the arguments. It
 * then tells the inner adapter, which reads that same list for each row. onResume starts a
 * one-second loop and onPause cancels it, so polling runs only while the fragment is resumed.
 * onCreateView has to run before the first refresh, because refresh uses the adapter it creates.
 */
package com.peldetec.videomodule.download;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.peldetec.videomodule.download.db.DownloadInfo;
import com.peldetec.videomodule.download.utils.DataSet;
import com.talrivel.jcyikao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the video module's downloads (DataSet), each with its title and progress, redrawn
 * every second while it shows. Created with downloaded = true it lists the finished ones only.
 */
public class DownloadListFragment extends Fragment {

    private static final String DOWNLOADED = "downloaded";

    /**
     * Bound to the looper of the thread that creates the fragment, so each posted refresh runs
     * there and may touch the views.
     */
    private final Handler handler = new Handler();
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private DownloadAdapter adapter;

    /**
     * With the flag false every download passes; with it true only those whose status equals the
     * finish constant pass. Reposting itself after each run gives one redraw per second until the
     * callback is removed.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Cleared and refilled rather than replaced, because the adapter reads this same list
            // instance.
            downloads.clear();
            for (DownloadInfo info : DataSet.getDownloadInfos()) {
                if (!getArguments().getBoolean(DOWNLOADED) || info.getStatus() == VodDownloadManager.FINISH) {
                    downloads.add(info);
                }
            }
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    public static DownloadListFragment create(boolean downloaded) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(DOWNLOADED, downloaded);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.download_list);
        adapter = new DownloadAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.null_text));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once straight away and then reposts itself; the removal in onPause keeps this to a
        // single chain of posts.
        refresh.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    private class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public DownloadInfo getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_download_list, parent, false);
            }
            DownloadInfo info = downloads.get(position);
            // start is taken as a share of end; e.g. start 512 and end 2048 give 51200 / 2048 = 25
            // percent. An end of zero or less shows 0 and never divides.
            int percent = info.getEnd() > 0 ? (int) (info.getStart() * 100 / info.getEnd()) : 0;
            ((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
            ((ProgressBar) convertView.findViewById(R.id.progressbar_view)).setProgress(percent);
            String state;
            // Only the downloading state shows the number; finish, fail and any other status get
            // fixed labels.
            switch (info.getStatus()) {
                case VodDownloadManager.FINISH:
                    state = "已完成";
                    break;
                case VodDownloadManager.FAIL:
                    state = "下载失败";
                    break;
                case VodDownloadManager.DOWNLOADING:
                    state = percent + "%";
                    break;
                default:
                    state = "等待中";
                    break;
            }
            ((TextView) convertView.findViewById(R.id.downloading_progress)).setText(state);
            return convertView;
        }
    }
}

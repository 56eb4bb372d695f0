/*
 * Shows finished video downloads and audio downloads as one list, built from DataSet and
 * AudioDataSet, with tap-to-play and a long-press delete. infos holds the videos, InfosAudio the
 * audio entries, and booleansAudio one flag per list row: false for every video row first, then
 * true for every audio row, so a row position maps back to its source list. Two broadcast
 * receivers rebuild the list when a download finishes, and the parent fragment calls setShow to
 * toggle edit mode. initData must run after the views are looked up, since it writes to them.
 */
package com.talrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.talrivel.application.BaseFragment;
import com.talrivel.audio.CourseAudioPlayDownloadActivity;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.coursecc.adapter.DownloadedAdapter;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.jcyikao.DownloadsActivity;
import com.talrivel.jcyikao.MainActivity;
import com.talrivel.jcyikao.MediaPlayActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.service.DownloadService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseFragment {

    private View inflate;
    private ListView downloaded_listview;
    /**
     * Video records with FINISH status; they fill the first infos.size() rows of the list.
     */
    private List<DownloadInfo> infos = new ArrayList<>();
    /**
     * Audio records with non-zero status. Row position p of an audio entry maps to index p -
     * infos.size() here.
     */
    private List<AudioDownloadInfo> InfosAudio = new ArrayList<>();
    /**
     * Scratch list, cleared and refilled in onItemClick to build the playlist handed to the audio
     * player.
     */
    private List<AudioDownloadInfo> InfosAudioList = new ArrayList<>();
    private DownloadedAdapter adapter;
    private boolean isEdit;
    private LinearLayout null_layout;
    /**
     * Runs parallel to the list rows, and true marks an audio row. For 3 videos and 2 audio items
     * it is [false, false, false, true, true]. Whether it is empty decides if the empty view is
     * shown.
     */
    private List<Boolean> booleansAudio;
    private DownloadedReceiver mReceiver;
    private ReceiveBroadCastAudio receive;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // The audio receiver is registered each time the view is created. onDestroy unregisters it
        // together with mReceiver.
        receive = new ReceiveBroadCastAudio();
        IntentFilter intentupdate = new IntentFilter();
        intentupdate.addAction("audio_success");
        getActivity().registerReceiver(receive, intentupdate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps the video receiver from being registered again on every resume.
        if (mReceiver == null) {
            mReceiver = new DownloadedReceiver();
            IntentFilter intentupdate = new IntentFilter(
                    "demo.service.downloaded");
            getActivity().registerReceiver(mReceiver, intentupdate);
        }
    }

    @Override
    public void initView() {
        booleansAudio = new ArrayList<>();
        downloaded_listview = (ListView) inflate.findViewById(R.id.downloaded_listview);
        setSwipeMenu();
        null_layout = (LinearLayout) inflate.findViewById(R.id.null_layout);
        initData();
    }

    private void setSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建单个菜单
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 单个子条目的宽度
                openItem.setWidth(dp2px(90));
                // 赋值
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
    }

    /**
     * Converts density-independent pixels using the screen metrics, e.g. 90 dp becomes 180 px at
     * density 2.0; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void addOnClick() {
        downloaded_listview.setOnItemClickListener(this);
        // Long-pressing a row builds the menu below; the chosen item arrives in
        // onContextItemSelected.
        downloaded_listview.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }


    View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("操作");
            // Group id 20000001 tags the delete item, so onContextItemSelected can ignore items
            // from other groups.
            menu.add(20000001, 0, 0, "删除");                    //第一个参数为 分组id，这个值在后面需要使用
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(receive);
    }

    /**
     * Rebuilds the list on the demo.service.downloaded broadcast, so a newly finished video shows
     * up while this screen is open.
     */
    private class DownloadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            infos.clear();
            initData();
        }

    }

    /**
     * Rebuilds all three lists from the data sets on every call and attaches a new adapter, so
     * repeated calls from receivers and after deletes always start from fresh lists.
     */
    private void initData() {
        List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
        List<AudioDownloadInfo> downloadInfosAudio = AudioDataSet.getDownloadInfos();
        booleansAudio.clear();
        infos.clear();
        InfosAudio.clear();
        for (DownloadInfo downloadInfo : downloadInfos) {
            // Videos not yet at DownloadService.FINISH are skipped, as are audio entries with
            // status 0 in the loop below.
            if (downloadInfo.getStatus() != DownloadService.FINISH) {
                continue;
            }
            infos.add(downloadInfo);
            booleansAudio.add(false);
        }
        for (AudioDownloadInfo downloadInfo : downloadInfosAudio) {
            if (downloadInfo.getStatus() == 0) {
                continue;
            }
            InfosAudio.add(downloadInfo);
            booleansAudio.add(true);
        }
        // With no rows of either kind, the empty view replaces the list and both MainActivity and
        // DownloadsActivity get setLoadSize(false).
        if (booleansAudio.isEmpty()) {
            downloaded_listview.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            MainActivity.getIntence().setLoadSize(false);
            DownloadsActivity.setLoadSize(false);
        } else {
            downloaded_listview.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
            MainActivity.getIntence().setLoadSize(true);
            DownloadsActivity.setLoadSize(true);
        }
        adapter = new DownloadedAdapter(getActivity(), infos, InfosAudio, booleansAudio);
        downloaded_listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转下载播放列表
        if (booleansAudio.get(position)) {
            // Audio rows come after all video rows, so subtracting infos.size() gives the audio
            // index; with 3 videos, row 4 is InfosAudio index 1.
            int parentId = InfosAudio.get(position - infos.size()).getParentId();
            String url = InfosAudio.get(position - infos.size()).getUrl();
            InfosAudioList.clear();
            // Every audio entry that shares the tapped one's parentId, the tapped one included,
            // becomes the playlist, in InfosAudio order.
            for (int i = 0; i < InfosAudio.size(); i++) {
                if (parentId == InfosAudio.get(i).getParentId()) {
                    InfosAudioList.add(InfosAudio.get(i));
                }
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), CourseAudioPlayDownloadActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("temp", "mp3");
            intent.putExtra("audioList", (Serializable) InfosAudioList);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MediaPlayActivity.class);
            intent.putExtra("path", infos.get(position).getFilePath());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //这里注意，在上面 menu.add(20000001,0,0,"删除"); 使用的分组Id固定为20000001，这里menuitem.getGroupId() 返回的也是这个值
        if(item.getGroupId() != 20000001){
            return false ;
        }

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int position = menuInfo.position;
        // An audio row deletes the AudioDataSet record by url, then deletes the file named from
        // that url with each '/' turned into '_', e.g. a/b.mp3 becomes a_b.mp3, under the
        // 268audiodownload folder of the public Pictures directory.
        if (booleansAudio.get(position)) {
            String url = InfosAudio.get(position - infos.size()).getUrl();
            AudioDataSet.removeDownloadInfo(url);
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/268audiodownload/" + url.replace("/", "_")).delete();
            initData();
            // Returning the visible hint means only the fragment the user sees claims the event; a
            // hidden instance returns false.
            return getUserVisibleHint();
        }
        // For video rows the position indexes infos directly, because videos fill the first rows.
        DownloadInfo downloadInfo = infos.get(position);
        DataSet.removeDownloadInfo(downloadInfo.getVideoId() + "");
        // Video files live under 268VideoDownload in external storage, named by video id with a
        // .pcm suffix; the delete is skipped when the file is missing.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/268VideoDownload", downloadInfo.getVideoId() + ".pcm");
        if (file.exists()) {
            file.delete();
        }
        infos.clear();
        initData();

        if (getUserVisibleHint()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the edit flag and redraws the rows through the existing adapter. Before initData has
     * built an adapter, only the flag is kept.
     */
    public void setShow(boolean is_edit) {
        this.isEdit = is_edit;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list when an audio_success broadcast arrives.
     */
    public class ReceiveBroadCastAudio extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }
}

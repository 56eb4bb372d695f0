/*
 * Shows the unfinished video and audio downloads in one swipe list and lets the user start, pause,
 * resume and delete them. Video rows come first and audio rows follow them. A parallel flag list
 * records which kind each row is, so the audio row at position p is infosAudio at index p minus
 * infos.size(). Two one-second timers poll the bound video and audio service binders off the main
 * thread and post what they read to two handlers, which write it into the rows. Broadcast
 * receivers reload the list from the stored records when a download starts, finishes or fails. A
 * finished or deleted video makes the first remaining video start.
 */
package com.talrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.talrivel.application.BaseFragment;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.audio.database.AudioDownloadService;
import com.talrivel.coursecc.adapter.DownloadingAdapter;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.jcyikao.DownloadsActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.service.DownloadService;
import com.talrivel.utils.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载详情页
 */

public class DownloadingFragment extends BaseFragment {


    /**
     * Holds both kinds of rows. Its swipe menu has a single delete item, so the menu click index
     * is 0.
     */
    private SwipeMenuListView mListView;
    private boolean isEdit;
    /**
     * Empty-state layout, shown instead of the list when no unfinished download of either kind
     * remains.
     */
    private LinearLayout null_layout;
    /**
     * Replaced by a new instance on each initData call that finds rows. While the list is empty it
     * keeps the previous instance, or stays null if no rows have loaded yet.
     */
    private DownloadingAdapter adapter;
    //下载的视频信息
    private List<DownloadInfo> infos;
    //下载的音频信息
    private List<AudioDownloadInfo> infosAudio;
    //判断音频、视频
    private List<Boolean> booleansAudioVideo;
    /**
     * Set in onServiceConnected, so it is null until the video service has connected; the timer
     * task and onItemClick test for that.
     */
    private DownloadService.DownloadBinder binder;
    /**
     * Set once the audio service connects; the audio receiver binds again while it is still null.
     */
    private AudioDownloadService.DownloadBinder2 binderAudio;
    /**
     * Video id, as a string, of the row treated as downloading. Taps compare each row's id with it
     * to decide what to pause or resume, and deletes compare to decide what to cancel.
     */
    private String currentDownloadTitle;
    private String audioDownloadTitle;
    /**
     * Each Timer runs its task on its own background thread. Both are cancelled in onDestroy, and
     * a cancelled Timer cannot be scheduled again.
     */
    private Timer timer = new Timer();
    private Timer timerAudio = new Timer();
    private boolean isBind;

    /**
     * Last context menu opened on the list, kept so broadcasts can close it before the rows under
     * it are rebuilt.
     */
    ContextMenu contextMenu;

    //音频标志，暂停（true），不暂停（false）
    private boolean tempAudio;

    //音频
    private String progress;
    /**
     * These mirror the latest audio binder figures and are written on the timer thread. The task
     * copies them into a Bundle, and the audio handler reads its own locals from that bundle, not
     * these fields.
     */
    private int number;
    private String finalSum_M;
    private String total_M;

    //只刷新下载的那一个
    private Handler handler = new Handler() {
        // currentPosition is the index of the row being downloaded; it is -1 while no row's video
        // id matches the title, and then no progress is written.
        private int currentPosition = -1;
        private String handlingTitle = null;
        // Last progress value written. A tick that reports the same value returns before touching
        // the list or storage. It is not reset when the row changes, so a new video reporting the
        // same number is skipped once.
        private int currentProgress = 0;

        @Override
        public void handleMessage(Message msg) {
            // The video id string sent by timerTask.
            String title = (String) msg.obj;
            if (title == null || infos.isEmpty()) return;
            // The row is looked up on every tick: a reload or a delete may have moved it, and the
            // service may have moved to a video that is not in the list.
            resetHandlingTitle(title);
            // Only a positive progress for a row found in the list is written. A 0 at the start of
            // a download leaves the row as it is.
            int progress = binder.getProgress();
            if (progress > 0 && currentPosition != -1) {
                // With readings 42, 42, 43, the second tick returns here and the third updates the
                // row.
                if (currentProgress == progress) return;
                currentProgress = progress;
                // The row is taken out and put back at the same index after its progress and text
                // are set, so the order is unchanged. DataSet.updateDownloadInfo gets the same
                // object, keyed by its video id string.
                DownloadInfo info = infos.remove(currentPosition);
                info.setProgress(binder.getProgress());
                info.setProgressText(binder.getProgressText());
                DataSet.updateDownloadInfo(info, info.getVideoId() + "");
                infos.add(currentPosition, info);
                // notifyDataSetChanged rebinds the rows from the changed list, and invalidate then
                // asks the list view to redraw.
                adapter.notifyDataSetChanged();
                mListView.invalidate();
            }
            super.handleMessage(msg);
        }

        // Scans the rows in order and takes the first whose video id string equals the title. With
        // no match, currentPosition stays -1 and handleMessage writes nothing.
        private void resetHandlingTitle(String title) {
            currentPosition = -1;
            for (DownloadInfo info : infos) {
                if ((info.getVideoId() + "").equals(title)) {
                    handlingTitle = title;
                    currentPosition = infos.indexOf(info);
                    break;
                }
            }
        }
    };




    /**
     * Handles the three audio actions. It is registered in getLayoutView and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receive;
    private Intent service;
    private Intent serviceAudio;
    /**
     * Kept so onDestroy can unbind the connection objects that were bound.
     */
    private ServiceConnection conn, connAudio;

    private View rootView;
    private String TAG = "lala";

    //视频动态更新进度
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs only while the video binder exists and is not stopped. The title is asked from
            // the binder only while currentDownloadTitle is null, for example after a DOWNLOADING
            // broadcast clears it.
            if (binder != null && !binder.isStop()) {
                if (currentDownloadTitle == null) {
                    currentDownloadTitle = binder.getTitle();
                }
                if (currentDownloadTitle == null || infos.isEmpty()) return;
                // The handler was built without a looper argument, so it uses the looper of the
                // thread that created the fragment. The list is therefore changed there, not on
                // the timer thread.
                Message message = new Message();
                message.obj = currentDownloadTitle;
                handler.sendMessage(message);
            }
        }
    };


    //音频动态更新进度
    private TimerTask timerTaskAudio = new TimerTask() {
        @Override
        public void run() {
            // Any exception in a tick is caught here. An uncaught exception would end the Timer's
            // thread, and polling would stop for good.
            try {
                if (binderAudio != null && !binderAudio.isStop()) {
                    audioDownloadTitle = binderAudio.getTitle();
                    // An empty title ends the tick without sending a message.
                    if (audioDownloadTitle.equals("")) {
                        return;
                    }
                    progress = binderAudio.getProgress();
                    number = binderAudio.getNumber();
                    finalSum_M = binderAudio.getFinalSum_M();
                    total_M = binderAudio.getTotal_M();
                    // Copying the values into a Bundle means the handler reads this tick's
                    // figures, even if the next tick has already overwritten the fields.
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", audioDownloadTitle);
                    bundle.putString("progress", progress);
                    bundle.putString("finalSum_M", finalSum_M);
                    bundle.putString("total_M", total_M);
                    bundle.putInt("number", number);
                    Message message = new Message();
                    message.setData(bundle);
                    handleAudior.sendMessage(message);
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Pushes the audio title, the progress string, the sizes and the number into the adapter and
     * redraws the rows. Any exception, such as adapter still being null because no rows have
     * loaded, is caught and that tick is dropped.
     */
    private Handler handleAudior = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                String title = bundle.getString("Title");
                String speed = bundle.getString("progress");
                String finalSum_M = bundle.getString("finalSum_M");
                String total_M = bundle.getString("total_M");
                int number = bundle.getInt("number");
                adapter.setTitle(title);
                adapter.setSpeed(speed);
                adapter.setFinalSum_M(finalSum_M);
                adapter.setNumber(number);
                adapter.setTotal_M(total_M);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    };


    /**
     * Both timers start at once with a 1000 ms period. Until the binders are set, each tick does
     * nothing.
     */
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloading, container, false);
        timer.schedule(timerTask, 0, 1000l);
        //音频的Timer
        timerAudio.schedule(timerTaskAudio, 0, 1000l);

        //监听音频下载
        IntentFilter filter = new IntentFilter();
        filter.addAction("audio_success");
        filter.addAction("downloadAudio");
        filter.addAction("ErreoAudio");

        receive = new ReceiveBroadCast();
        // Registered on the activity, so it must be unregistered on the activity as well, which
        // onDestroy does.
        getActivity().registerReceiver(receive, filter);
        return rootView;
    }


    private DownloadingReceiver receiver;

    /**
     * The null check means repeated resumes register the receiver once. It stays registered while
     * paused, until onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (receiver == null) {
            receiver = new DownloadingReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("demo.service.downloading");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * The three lists are created before anything fills them. null_layout is looked up before
     * initData because initData sets its visibility.
     */
    @Override
    public void initView() {
        infos = new ArrayList<DownloadInfo>();
        infosAudio = new ArrayList<AudioDownloadInfo>();
        booleansAudioVideo = new ArrayList<Boolean>();
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.downloading_listview);

        //给ListView加上Menu的设置
        setSwipeMenu();

        null_layout = (LinearLayout) rootView.findViewById(R.id.null_layout);
        //开启服务
        bindService();
        //加载数据
        initData();
        //音频
        bindServiceAudio();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. binderAudio is set later in
     * onServiceConnected, so it can still be null right after this returns.
     */
    private void bindServiceAudio() {
        serviceAudio = new Intent(getActivity(), AudioDownloadService.class);
        connAudio = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "binderAudio");
                binderAudio = (AudioDownloadService.DownloadBinder2) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getActivity().bindService(serviceAudio, connAudio, Context.BIND_AUTO_CREATE);
    }

    /**
     * Gives every row one red delete item 90 dp wide. Its index 0 is the case that onMenuItemClick
     * handles.
     */
    private void setSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
    }

    /**
     * Scales dp by the display density and truncates to int. For example, 90 dp at density 1.5
     * gives 135 px, and at 2.75 gives 247.5, cast to 247.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void addOnClick() {
        // The fragment itself receives row taps through onItemClick.
        mListView.setOnItemClickListener(this);
        mListView.setOnCreateContextMenuListener(onCreateContextMenuListener);
        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        switch (index) {
                            case 0:
                                //音频视频的区别

                                if (booleansAudioVideo.get(position)) {

                                    AudioDataSet.removeDownloadInfo(infosAudio.get(position - infos.size()).getUrl());
                                    // The file name is the URL with each "/" replaced by "_", so
                                    // "a/b/c.mp3" becomes "a_b_c.mp3", inside 268audiodownload
                                    // under the public Pictures directory.
                                    String key = infosAudio.get(position - infos.size()).getUrl().replace("/", "_");

                                    File f = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES) + "/268audiodownload/" + key);
                                    f.delete();
                                    initData();
                                } else {
                                    String key = infos.get(position).getVideoId() + "";
                                    // The download is cancelled only when the binder is running
                                    // and the deleted row is the current one.
                                    if (!binder.isStop() && key.equals(currentDownloadTitle)) {
                                        binder.cancel();
                                    }
                                    // The id is removed from Const and DataSet and its file is
                                    // deleted, then the list is reloaded. If video rows remain,
                                    // the service is started with the first one's id so
                                    // downloading moves on.
                                    Const.remove(key);
                                    DataSet.removeDownloadInfo(key);
                                    File f = new File(infos.get(position).getFilePath());
                                    f.delete();
                                    infos.clear();
                                    initData();
                                    if (infos != null && infos.size() > 0) {
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("title", infos.get(0).getVideoId() + "");
                                        getActivity().startService(intent);
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * The connection is kept in conn for unbinding. binder is assigned only when the service
     * connects.
     */
    private void bindService() {
        service = new Intent(getActivity(), DownloadService.class);
        conn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (DownloadService.DownloadBinder) service;
            }
        };
        getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Rebuilds the three parallel lists from the stored records. Videos whose status is not
     * DownloadService.FINISH go first, then audio records whose status is not 1, with one flag per
     * row. Two unfinished videos and one pending audio give flags false, false, true.
     */
    private void initData() {
        infos.clear();
        infosAudio.clear();


        //音频
        List<AudioDownloadInfo> arrayListAudio = AudioDataSet.getDownloadInfos();
        booleansAudioVideo.clear();

        //视频
        List<DownloadInfo> infosVideo = DataSet.getDownloadInfos();

        null_layout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        for (DownloadInfo info : infosVideo) {
            if (info.getStatus() == DownloadService.FINISH) continue;
            infos.add(info);
            booleansAudioVideo.add(false);
        }
        for (AudioDownloadInfo info : arrayListAudio) {
            if (info.getStatus() == 1){
                continue;
            }
            infosAudio.add(info);
            booleansAudioVideo.add(true);
        }
        // The activity is told whether any row exists before the list or the empty layout is
        // shown.
        DownloadsActivity.setLoadingSize(!booleansAudioVideo.isEmpty());
        if (booleansAudioVideo.isEmpty()) {
            null_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            null_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            // The adapter gets the same list objects that the handler later changes in place, so
            // those changes appear after notifyDataSetChanged.
            adapter = new DownloadingAdapter(getActivity(), infos, booleansAudioVideo, infosAudio);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from getLayoutView and onResume and the two bindings. Each step
        // is guarded, so one never set up is skipped.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (conn != null) {
            getActivity().unbindService(conn);
        }

        if (connAudio != null) {
            getActivity().unbindService(connAudio);
        }

        if (receive != null) {
            getActivity().unregisterReceiver(receive);
        }
        // The polling stops with the fragment.
        timer.cancel();
        timerAudio.cancel();
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv_progress = (TextView) view.findViewById(R.id.downloading_progress);
        // For an audio row, an "error" or "stop" state starts the audio service again. Otherwise
        // tempAudio alternates between pausing through setCancelled(true) and starting the
        // service. tempAudio is one flag for the whole fragment, not one per row.
        if (booleansAudioVideo.get(position)) {
            if (infosAudio.get(position - infos.size()).getErreo().equals("error") || infosAudio.get(position - infos.size()).getErreo().equals("stop")) {
                tempAudio = false;
                Intent i = new Intent(getActivity(), AudioDownloadService.class);
                getActivity().startService(i);
            } else if (tempAudio == false) {
                tempAudio = true;
                binderAudio.setCancelled(tempAudio);
                tv_progress.setText("暂停");
            } else if (tempAudio == true) {
                tempAudio = false;
                Intent i = new Intent(getActivity(), AudioDownloadService.class);
                getActivity().startService(i);
            }
        } else if (binder == null || binder.isStop()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DownloadService.class);
            intent.putExtra("title", infos.get(position).getVideoId() + "");
            getActivity().startService(intent);
            currentDownloadTitle = infos.get(position).getVideoId() + "";
        } else {
            //下载状态
            int status = binder.getDownloadStatus();
            switch (status) {
                case DownloadService.PAUSE:
                    if ((infos.get(position).getVideoId() + "").equals(currentDownloadTitle)) {
                        binder.download();
                        tv_progress.setText(binder.getProgress() + "%");
                    }
                    break;
                case DownloadService.DOWNLOADING:
                    if ((infos.get(position).getVideoId() + "").equals(currentDownloadTitle)) {
                        binder.pause();
                        tv_progress.setText("暂停中");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only group 20000000, the group onCreateContextMenu uses, is handled here; other items
        // return false. The delete takes the same steps as the swipe delete. The result is
        // getUserVisibleHint, so the event counts as handled only while the fragment is visible.
        if (item.getGroupId() != 20000000) return false;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)
                item.getMenuInfo();

        int position = menuInfo.position;

        if (booleansAudioVideo.get(position)) {

            AudioDataSet.removeDownloadInfo(infosAudio.get(position - infos.size()).getUrl());
            String key = infosAudio.get(position - infos.size()).getUrl().replace("/", "_");

            File f = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/268audiodownload/" + key);
            f.delete();
            initData();
        } else {
            String key = infos.get(position).getVideoId() + "";
            if (!binder.isStop() && key.equals(currentDownloadTitle)) {
                binder.cancel();
            }
            Const.remove(key);
            DataSet.removeDownloadInfo(key);
            File f = new File(infos.get(position).getFilePath());
            f.delete();
            infos.clear();
            initData();
            if (infos != null && infos.size() > 0) {
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.putExtra("title", infos.get(0).getVideoId() + "");
                getActivity().startService(intent);
            }
        }
        return getUserVisibleHint();
    }

    /**
     * Stores the flag and redraws the rows if an adapter exists. Before any rows have loaded, it
     * only stores the flag.
     */
    public void setShow(boolean isEdit) {
        this.isEdit = isEdit;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Kept so later broadcasts can close this menu. The single item uses group 20000000,
            // which onContextItemSelected checks.
            contextMenu = menu;
            menu.setHeaderTitle("操作");
            menu.add(20000000, 0, 0, "删除");
        }
    };

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // All three actions are handled the same way: close any open context menu, bind the
            // audio service if binderAudio is still null, and reload the list.
            if (contextMenu != null) {
                contextMenu.close();
            }
            String code = intent.getAction();
            if (code.equals("downloadAudio")) {
                if (binderAudio == null) {
                    bindServiceAudio();
                }
                initData();
            } else if (code.equals("ErreoAudio")) {
                if (binderAudio == null) {
                    bindServiceAudio();
                }
                initData();
            } else {
                if (binderAudio == null) {
                    bindServiceAudio();
                }
                initData();
            }

        }
    }


    class DownloadingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isBind) {
                bindService();
            }
            // A title extra sets the current video id. A DOWNLOADING status then clears it, so the
            // timer task reads the title from the binder again on its next tick.
            if (intent.getStringExtra("title") != null) {
                currentDownloadTitle = intent.getStringExtra("title");
            }
            int status = intent.getIntExtra("status", -1);
            if (status == DownloadService.DOWNLOADING) {
                currentDownloadTitle = null;
            }
            // Any status but PAUSE reloads the list, including -1 when no status extra is sent.
            if (status != DownloadService.PAUSE) initData();
            // On FINISH the old id is removed from Const, and infos.get(0) after the reload above
            // becomes the next video started.
            if (status == DownloadService.FINISH) {
                if (contextMenu != null) {
                    contextMenu.close();
                }
                if (!infos.isEmpty()) {
                    Const.remove(currentDownloadTitle);
                    currentDownloadTitle = infos.get(0).getVideoId() + "";
                    Intent i = new Intent(context, DownloadService.class);
                    i.putExtra("title", currentDownloadTitle);
                    getActivity().startService(i);
                }
            }
            // Three SDK error codes each map to a short toast; any other value shows nothing.
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "下载失败，请检查帐户信息", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Lists a course's audio sections, one row each, and queues a section for offline download when
 * its row's download area is tapped. A tap on a "LOCAL" or "96K" section binds
 * AudioDownloadService through connAduio, then posts userId and the section id to the
 * play-verification address. The binding is released when that request answers, whether it
 * succeeds or fails. On success the video type returned by the server picks the path. "96K" items
 * are recorded in OwnDataSet and handed to DownloadManager. Any other type is recorded in
 * AudioDataSet, the audio service is started when needed, and a "downloadAudio" broadcast is sent.
 */
package com.talrivel.audio.adapter;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.koo96.sdk.DownloadManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.audio.database.AudioDownloadService;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CourseAudioListAdapter extends BaseAdapter {
    private Context context;
    private List<EntityCourse> audioEntity;
    private AsyncHttpClient httpClient;
    /**
     * Read once in the constructor from the "userId" preferences file; it is 0 when no value is
     * stored.
     */
    private int userId;
    /**
     * One dialog is reused by every verification request: it is shown in onStart and closed in
     * both onSuccess and onFailure.
     */
    private ProgressDialog progressDialog;
    /**
     * The single course whose name and mobile logo are copied into every download record this
     * adapter writes.
     */
    private EntityCourse courseList;
    /**
     * -1 matches no row, since positions start at 0, so no row is highlighted until
     * setParentPosition is called.
     */
    private int parentPosition =-1;
    /**
     * Searched by id to find the name of a section's parent group when a download record is built.
     */
    private List<EntityCourse> groupList;
    /**
     * Written on the 96K path and read later inside the DownloadManager init callback. If no group
     * id matches, it keeps the value from an earlier tap, or null.
     */
    private String name = null;
    //音频
    private AudioDownloadService.DownloadBinder2 binderAduio;
    /**
     * One connection object is shared by every tap. It is bound in the click handler and unbound
     * in both response handlers.
     */
    private ServiceConnection connAduio = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderAduio = (AudioDownloadService.DownloadBinder2)service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * The three caller lists and the course are kept as given, not copied, and this class only
     * reads them.
     */
    public CourseAudioListAdapter(Context context, List<EntityCourse> audioEntity,EntityCourse  courseList,List<EntityCourse> groupList) {
        this.context = context;
        this.audioEntity = audioEntity;
        this.courseList = courseList;
        this.groupList = groupList;
        progressDialog = new ProgressDialog(context);
        httpClient = new AsyncHttpClient();
        userId = context.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0);
    }

    @Override
    public int getCount() {
        // The row count follows audioEntity, so that list must not be null.
        return audioEntity.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not the EntityCourse at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect the next time rows are drawn, because getView compares each position against
     * this value.
     */
    public void setParentPosition(int parentPosition){
        this.parentPosition = parentPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a new row finds its child views once and stores them as the
        // tag, and a recycled row reuses them.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_list, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.audioList_title);
            viewHolder.playingBtn = (ImageView) convertView.findViewById(R.id.audioList_playing_img);
            viewHolder.audioList_download = (LinearLayout) convertView.findViewById(R.id.audioList_download);
            viewHolder.playNum = (TextView) convertView.findViewById(R.id.audioList_playNum);
            viewHolder.commentNum = (TextView) convertView.findViewById(R.id.audioList_commentNum);
            viewHolder.time = (TextView) convertView.findViewById(R.id.audioList_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(audioEntity.get(position).getName());
        viewHolder.playNum.setText(audioEntity.get(position).getPlaycount()+"");
        // Pads minutes and seconds to two digits. For example, 5 and 7 become "05:07", 12 and 30
        // stay "12:30", and 100 minutes stays "100".
        String minutes = audioEntity.get(position).getCourseMinutes()+"";
        String seconds = audioEntity.get(position).getCourseSeconds()+"";
        if (minutes.length() > 1) {
            minutes = audioEntity.get(position).getCourseMinutes()+"";
        }else {
            minutes = "0"+audioEntity.get(position).getCourseMinutes();
        }

        if (seconds.length() > 1) {
            seconds = audioEntity.get(position).getCourseSeconds()+"";
        }else {
            seconds = "0"+audioEntity.get(position).getCourseSeconds();
        }
        viewHolder.time.setText(minutes +":"+seconds);
        // Both branches set visibility and colour, because a recycled row still carries the state
        // of the row it last showed.
        if(parentPosition == position){
            viewHolder.playingBtn.setVisibility(View.VISIBLE);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_83E6));
        }else{
            viewHolder.playingBtn.setVisibility(View.GONE);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_34));
        }

        // A new listener is attached on every draw and captures this call's final position, so a
        // tap always refers to the section shown in the row.
        viewHolder.audioList_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启audio服务
                if (audioEntity.get(position).getVideotype().equals("LOCAL")||audioEntity.get(position).getVideotype().equals("96K")) {
                    Intent intent = new Intent(context, AudioDownloadService.class);
                    context.bindService(intent, connAduio, Context.BIND_AUTO_CREATE);
                    // The row's section id is sent as kpointId, and the row index is passed on so
                    // the response handler can read the same section back.
                    verificationPlayVideo(userId,audioEntity.get(position).getId(),position);
                }else{
                    // Any other section type only shows a message; nothing is bound or requested.
                    ConstantUtils.showMsg(context, "该类型暂不支持下载");
                    return;
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title, playNum, commentNum, time;
        ImageView playingBtn;
        LinearLayout audioList_download;
    }

    /**
     * number is an index into audioEntity. The callbacks use it to read the section's name,
     * parent, teacher and play count.
     */
    private void verificationPlayVideo(int userId, int kpointId, final int number) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("kpointId", kpointId);
        Log.i("lala", Address.VERIFICATION_PLAY +"?"+params.toString()+"------音频验证");
        httpClient.post(Address.VERIFICATION_PLAY, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                HttpUtils.exitProgressDialog(progressDialog);
                // An empty body skips parsing entirely but still reaches the unbind step below.
                if (!TextUtils.isEmpty(responseString)) {
                    // An exception anywhere in parsing, lookup or storing ends this block without
                    // a message, and the unbind step after it still runs.
                    try {
                        final PublicEntity entity = JSON.parseObject(responseString, PublicEntity.class);
                        if (entity.isSuccess()) {
                            Log.i("lalatest",OwnDataSet.hasDownloadInfo(entity.getEntity().getVideoUrl())+"---------------数据库中下载路径"+entity.getEntity().getVideoUrl());
                            // A URL already in the audio table, or a section already in the 96K
                            // table (keyed by its id), is refused, so no item is queued twice.
                            if (AudioDataSet.hasDownloadInfo(entity.getEntity().getVideoUrl())||OwnDataSet.hasDownloadInfo(audioEntity.get(number).getId() + "")) {
                                ConstantUtils.showMsg(context, "该视频已经下载过");
                            } else {

                                //为96K视频
                                if(entity.getEntity().getVideoType().equals("96K")){
                                    int parentId = audioEntity.get(number).getParentId();

                                    // A linear scan over groupList; if several groups share the
                                    // id, the last match wins.
                                    for (int i = 0; i <groupList.size() ; i++) {
                                        if(parentId == groupList.get(i).getId()){
                                            name = groupList.get(i).getName();
                                        }
                                    }
                                    //下载96K内容
                                    DownloadManager.init(Environment.getExternalStorageDirectory().getPath()+"/koo96",new DownloadManager.OnDownloaderInitCompleteListener() {
                                        @Override
                                        public void onComplete() {

                                            OwnDownloadInfo ownDownloadInfo = new OwnDownloadInfo();
                                            ownDownloadInfo.setName(audioEntity.get(number).getName());
                                            // The stored URL is the task id: the URL with the
                                            // ".3.10" of add(url, 3, 10).
                                            ownDownloadInfo.setUrl(entity.getEntity().getVideoUrl()+".3.10");
                                            // A new record starts at progress 0, status "0" and
                                            // empty overall-progress and error fields.
                                            ownDownloadInfo.setProgress(0);
                                            ownDownloadInfo.setStatus(String.valueOf(0));
                                            ownDownloadInfo.setFileType("96K");
                                            ownDownloadInfo.setCourseName(courseList.getName());
                                            ownDownloadInfo.setVideoImageUrl(courseList.getMobileLogo());
                                            ownDownloadInfo.setOverallprogress("");
                                            ownDownloadInfo.setParentName(name);
                                            ownDownloadInfo.setErreo("");
                                            ownDownloadInfo.setTeacherName(audioEntity.get(number).getTeacherName());
                                            ownDownloadInfo.setPlaycount(audioEntity.get(number).getPlaycount());
                                            ownDownloadInfo.setParentId(audioEntity.get(number).getParentId());
                                            ownDownloadInfo.setVideoId(audioEntity.get(number).getId() + "");
                                            // The record is stored before the task is added and
                                            // started, and its video id is the section id used by
                                            // the duplicate check.
                                            OwnDataSet.addDownloadInfo(ownDownloadInfo);
                                            // add returns the task id, and that id is passed
                                            // straight to start.
                                            String mission = DownloadManager.add(entity.getEntity().getVideoUrl(), 3, 10);
                                            DownloadManager.start(mission);
                                            Toast.makeText(context, "离线音频添加成功~", Toast.LENGTH_SHORT).show();
                                        }

                                        // Nothing is queued when the downloader cannot start.
                                        @Override
                                        public void onError(Exception e) {
                                            Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }else {
                                    // This path uses a local name, so a missing parent group
                                    // leaves the record's parent name null rather than an earlier
                                    // value.
                                    int parentId = audioEntity.get(number).getParentId();
                                    String name = null;
                                    for (int i = 0; i < groupList.size(); i++) {
                                        if (parentId == groupList.get(i).getId()) {
                                            name = groupList.get(i).getName();
                                        }
                                    }

                                    // Unlike the 96K record, this one stores the plain URL, an int
                                    // status and no video id.
                                    AudioDownloadInfo ownDownloadInfo = new AudioDownloadInfo();
                                    ownDownloadInfo.setAudioName(audioEntity.get(number).getName());
                                    ownDownloadInfo.setUrl(entity.getEntity().getVideoUrl());
                                    ownDownloadInfo.setProgress(0);
                                    ownDownloadInfo.setStatus(0);
                                    ownDownloadInfo.setFileType("AUDIO");
                                    ownDownloadInfo.setCourseName(courseList.getName());
                                    ownDownloadInfo.setVideoImageUrl(courseList.getMobileLogo());
                                    ownDownloadInfo.setOverallprogress("");
                                    ownDownloadInfo.setParentName(name);
                                    ownDownloadInfo.setErreo("");
                                    ownDownloadInfo.setTeacherName(audioEntity.get(number).getTeacherName());
                                    ownDownloadInfo.setPlaycount(audioEntity.get(number).getPlaycount());
                                    ownDownloadInfo.setParentId(audioEntity.get(number).getParentId());
                                    // The duplicate check looks up this stored URL, so a second
                                    // tap on the same item is refused.
                                    AudioDataSet.addDownloadInfo(ownDownloadInfo);
                                    // The service is started only when no binder has arrived yet
                                    // or the binder reports it is stopped; otherwise no start call
                                    // is made.
                                    if(binderAduio == null || binderAduio.isStop()) {
                                        Log.i("lala","开启服务");
                                        Intent intent = new Intent(context, AudioDownloadService.class);
                                        context.startService(intent);
                                    }
                                    Toast.makeText(context, "离线音频添加成功~", Toast.LENGTH_SHORT).show();
                                    // The broadcast carries only the "downloadAudio" action and no
                                    // extras.
                                    Intent intentBroadcast = new Intent();
                                    intentBroadcast.setAction("downloadAudio");
                                    context.sendBroadcast(intentBroadcast);
                                }
                            }
                        } else {
                            Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
                if(connAduio != null){
                    Log.i("lala","关闭绑定服务");
                    // Releases the binding made on tap, whatever the answer was.
                    context.unbindService(connAduio);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request stores nothing; it only closes the dialog and releases the
                // binding, like the success path.
                HttpUtils.exitProgressDialog(progressDialog);
                if(connAduio != null){
                    Log.i("lala","关闭绑定服务");
                    context.unbindService(connAduio);
                }
            }
        });
    }
}

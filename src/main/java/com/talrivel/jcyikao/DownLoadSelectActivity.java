/*
 * Lets the user pick sections of a course for offline download and hands them to several download
 * stores. onCreate reads the PublicEntity passed in the intent, and initView fills a package grid
 * and an expandable chapter list from it. Tapping a package fetches that package's chapters again.
 * Tapping a section asks the server through verificationPlayVideo whether it may be downloaded.
 * Allowed 96K or V96K videos are queued at once in VodDownloadManager, while allowed audio is
 * parked in selection lists until the download button runs saveData. Each selection list is paired
 * by index with a list of chapter names, and code that adds or removes must update both together.
 */
package com.talrivel.jcyikao;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bokecc.sdk.mobile.download.DownloadConfig;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.koo96.sdk.DownloadManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.CourseParentContentsAdapter;
import com.talrivel.adapter.DownloadListAdapter;
import com.talrivel.application.BaseActivity;
import com.talrivel.application.DemoApplication;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.audio.database.AudioDownloadService;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.download.RefreshEvent;
import com.talrivel.download.database.dao.DownloadDao;
import com.talrivel.download.database.table.Download;
import com.talrivel.download.service.DownloadService;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollExpandableListView;
import com.talrivel.view.NoScrollGridView;
import com.peldetec.videomodule.download.utils.DataSet;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownLoadSelectActivity extends BaseActivity {

    /**
     * Drives the video chain in saveData: every callback handles the head of downloads96KVideo,
     * then calls DownloadManager.init again with this same listener until that list is empty.
     */
    private DownloadManager.OnDownloaderInitCompleteListener listener;
    /**
     * Same chain pattern as listener, but over downloads96K; saveData builds it before it builds
     * listener.
     */
    private DownloadManager.OnDownloaderInitCompleteListener listenerAudio;
    private ProgressDialog progressDialog;
    private AsyncHttpClient httpClient;
    private NoScrollExpandableListView mListView;
    private PublicEntity publicEntity;
    /**
     * Whether the course entity is flagged isok; verificationPlayVideo uses it to choose which
     * refusal message to show.
     */
    private boolean isok;
    /**
     * Every audio section picked so far, 96K or not; onChildClick uses it to decide whether a tap
     * selects or deselects.
     */
    private List<EntityCourse> downloads;
    /**
     * Audio sections that are not of videoType 96K, saved through AudioDataSet in saveData.
     */
    private List<EntityCourse> downloadsAduio;
    /**
     * Audio sections whose server videoType is 96K, fed one at a time to DownloadManager in
     * saveData.
     */
    private List<EntityCourse> downloads96K;
    private List<EntityCourse> downloads96KVideo;
    private LinearLayout back_layout;
    private TextView title;
    /**
     * Holds one false per chapter, built in initView.
     */
    private List<Boolean> parentSelect;
    /**
     * Flattened across all chapters: one single-element list holding false for every child
     * section.
     */
    private List<List<Boolean>> childSelect;
    private String courseName;
    private NoScrollGridView gridView;
    private CourseParentContentsAdapter parentAdapter;
    private List<EntityCourse> coursePackageList;
    private List<EntityCourse> courseKpoints;
    private List<EntityCourse> packageList;
    private int userId;
    private int courseId;
    /**
     * Set asynchronously by connAduio once the bind in initView completes, so it can still be null
     * when saveData runs.
     */
    private AudioDownloadService.DownloadBinder2 binderAduio;
    private String chapterName;
    private Button mButton;

    private int downloadNumber = 0;   //下载数目
    /**
     * Chapter names for downloads; onChildClick removes entries by value, not by index.
     */
    private List<String> kPonitNames = new ArrayList<>();
    /**
     * Paired by index with downloadsAduio: entry i is the chapter name of downloadsAduio.get(i).
     */
    private List<String> kPonitNamesAduio = new ArrayList<>();
    /**
     * Paired by index with downloads96K and consumed from the head together with it.
     */
    private List<String> kPonitNamesAduio96K = new ArrayList<>();
    /**
     * Paired by index with downloads96KVideo and consumed from the head together with it.
     */
    private List<String> kPonitNamesAduio96KVideo = new ArrayList<>();
    private ProgressDialog dialog;
    private ProgressDialog dialogAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the intent fields are set before super.onCreate, so they are already in
        // place for any work that call sets off.
        setContentView(R.layout.activity_download_course);
        getIntentMessage();
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取Intent传过来的数据
     */
    private void getIntentMessage() {
        Intent intent = getIntent();
        // The intent must carry a non-null "publicEntity" extra with an entity, because the next
        // line dereferences both.
        publicEntity = (PublicEntity) intent.getSerializableExtra("publicEntity");
        isok = publicEntity.getEntity().isIsok();
        SharedPreferences preferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        // With no stored value this falls back to 0, and verificationPlayVideo treats userId 0 as
        // a user who has not logged in.
        userId = preferences.getInt("userId", 0);
    }

    @Override
    public void initView() {
        Intent intent = new Intent(this, AudioDownloadService.class);
        // The binder arrives later in connAduio. saveData copes with a missing binder by starting
        // the service directly.
        bindService(intent, connAduio, Context.BIND_AUTO_CREATE);
        downloads = new ArrayList<>();
        downloadsAduio = new ArrayList<>();
        downloads96K = new ArrayList<>();
        downloads96KVideo = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        httpClient = new AsyncHttpClient();
        parentSelect = new ArrayList<>();
        childSelect = new ArrayList<>();
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title_text);
        title.setText("下载列表");
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        mListView = (NoScrollExpandableListView) findViewById(R.id.download_expandablelist);
        mButton = (Button) findViewById(R.id.download_button);
        /**
         * 包标题
         */
        packageList = publicEntity.getEntity().getCoursePackageList();
        // With no packages the grid gets no adapter, parentAdapter stays null and courseName stays
        // null.
        if (null != packageList && packageList.size() > 0) {
            courseName = packageList.get(0).getName();
            parentAdapter = new CourseParentContentsAdapter(DownLoadSelectActivity.this, packageList);
            gridView.setAdapter(parentAdapter);
        }
        /**
         * 过去章节data
         */
        courseKpoints = publicEntity.getEntity().getCourseKpoints();
        if (null != courseKpoints && courseKpoints.size() > 0) {
            // Example: two chapters with 3 and 2 children give parentSelect of size 2 and
            // childSelect of size 5, each inner list holding one false.
            for (int i = 0; i < courseKpoints.size(); i++) {
                parentSelect.add(false);
                List<EntityCourse> childKpoints = courseKpoints.get(i).getChildKpoints();
                if (null != childKpoints && childKpoints.size() > 0) {
                    for (int j = 0; j < childKpoints.size(); j++) {
                        List<Boolean> childSel = new ArrayList<>();
                        childSel.add(false);
                        childSelect.add(childSel);
                    }
                }
            }
            // The adapter gets the same downloads list object that onChildClick and
            // verificationPlayVideo change.
            DownloadListAdapter downloadListAdapter = new DownloadListAdapter(DownLoadSelectActivity.this, courseKpoints, downloads);
            mListView.setAdapter(downloadListAdapter);
            // Opens the first chapter; this is only reached when at least one chapter exists.
            mListView.expandGroup(0);
        }
    }

    @Override
    public void addOnClick() {
        /**
         * 返回
         */
        back_layout.setOnClickListener(this);
        /**
         * 网格布局
         */
        gridView.setOnItemClickListener(this);
        /**
         * 列表布局条目点击事件
         */
        mListView.setOnChildClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back closes the screen; the download button commits the parked selections through
        // saveData.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.download_button:
                saveData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gridView:
                // Highlights the tapped package and makes it the source of courseName for records
                // saved from now on.
                parentAdapter.setParentPosition(position);
                parentAdapter.notifyDataSetChanged();
                int currentCourseId = packageList.get(position).getId();
                courseName = packageList.get(position).getName();
                // The request always sends the main course id, with the tapped package id as
                // currentCourseId.
                courseId = publicEntity.getEntity().getCourse().getId();
                getCourseDetails(courseId, userId, currentCourseId);
                break;
        }
    }
    /**
     * 切换章获取数据
     */
    private void getCourseDetails(int courseId, int userId, int currentKpointId) {
        // Posts the ids and, on a successful parsed answer, swaps in that package's chapter list.
        // A failed request, an empty body or a parse error keeps the current list.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("userId", userId);
        params.put("currentCourseId", currentKpointId);
        Log.i("lala", Address.COURSE_DETAILS + "?" + params.toString());
        httpClient.post(Address.COURSE_DETAILS, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                HttpUtils.exitProgressDialog(progressDialog);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Only a successful answer replaces the activity-wide publicEntity. saveData
                        // and startDownload later read the course logo and name from it.
                        PublicEntity details = JSON.parseObject(response, PublicEntity.class);
                        if (details.isSuccess()) {
                            publicEntity = details;
                            courseKpoints = publicEntity.getEntity().getCourseKpoints();
                            if (null != courseKpoints && courseKpoints.size() > 0) {
                                // The new adapter gets the same downloads list, so sections picked
                                // under an earlier package stay selected and are still saved.
                                DownloadListAdapter downloadListAdapter = new DownloadListAdapter(DownLoadSelectActivity.this, courseKpoints, downloads);
                                mListView.setAdapter(downloadListAdapter);
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Writes one AudioDownloadInfo per parked audio with progress and status 0. Its parent
        // name comes from kPonitNamesAduio at the same index, which relies on the two lists
        // staying paired.
        if (downloadsAduio != null && downloadsAduio.size() > 0) {
            for (int i = 0; i < downloadsAduio.size(); i++) {
                AudioDownloadInfo audioDownloadInfo = new AudioDownloadInfo();
                audioDownloadInfo.setAudioName(downloadsAduio.get(i).getName());
                audioDownloadInfo.setUrl(downloadsAduio.get(i).getVideourl());
                audioDownloadInfo.setProgress(0);
                audioDownloadInfo.setStatus(0);
                audioDownloadInfo.setFileType("AUDIO");
                audioDownloadInfo.setCourseName(courseName);
                audioDownloadInfo.setVideoImageUrl(publicEntity.getEntity().getCourse().getMobileLogo());
                audioDownloadInfo.setOverallprogress("");
                audioDownloadInfo.setParentName(kPonitNamesAduio.get(i));
                audioDownloadInfo.setErreo("");
                audioDownloadInfo.setTeacherName(downloadsAduio.get(i).getTeacherName());
                audioDownloadInfo.setPlaycount(downloadsAduio.get(i).getPlaycount());
                audioDownloadInfo.setParentId(downloadsAduio.get(i).getParentId());
                AudioDataSet.addDownloadInfo(audioDownloadInfo);
            }
            // Starts the audio service when it is not bound yet or its binder reports it stopped;
            // otherwise the running service is left as it is.
            if (binderAduio == null || binderAduio.isStop()) {
                startService(new Intent(DownLoadSelectActivity.this, AudioDownloadService.class));
            }
            Toast.makeText(this, "离线音频添加成功~", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("downloadAudio");
            // Announces the newly added audio records to any receiver listening for the
            // "downloadAudio" action.
            sendBroadcast(intent);
        }

        // Example with two 96K items A and B: init calls onComplete for A, A is recorded and
        // dropped, and init runs again. B is then recorded and dropped, the list is empty, and the
        // dialog is dismissed.
        listenerAudio = new DownloadManager.OnDownloaderInitCompleteListener() {
            @Override
            public void onComplete() {
                // The URL saved below ends in ".3.10", matching the arguments given to add here,
                // so both refer to the same download.
                DownloadManager.start(DownloadManager.add(downloads96K.get(0).getVideourl(), 3, 10));
                OwnDownloadInfo ownDownloadInfo = new OwnDownloadInfo();
                ownDownloadInfo.setName(downloads96K.get(0).getName());
                ownDownloadInfo.setUrl(downloads96K.get(0).getVideourl() + ".3.10");
                ownDownloadInfo.setProgress(0);
                ownDownloadInfo.setStatus(String.valueOf(0));
                ownDownloadInfo.setFileType("96K");
                ownDownloadInfo.setCourseName(courseName);
                ownDownloadInfo.setVideoImageUrl(publicEntity.getEntity().getCourse().getMobileLogo());
                ownDownloadInfo.setOverallprogress("");
                ownDownloadInfo.setParentName(kPonitNamesAduio96K.get(0));
                ownDownloadInfo.setErreo("");
                ownDownloadInfo.setTeacherName(downloads96K.get(0).getTeacherName());
                ownDownloadInfo.setPlaycount(downloads96K.get(0).getPlaycount());
                ownDownloadInfo.setParentId(downloads96K.get(0).getParentId());
                ownDownloadInfo.setVideoId(downloads96K.get(0).getId() + "");
                OwnDataSet.addDownloadInfo(ownDownloadInfo);
                if (downloads96K.size() > 0) {
                    downloads96K.remove(0);
                    kPonitNamesAduio96K.remove(0);
                }
                // Init again for the next head item; an empty list ends this chain instead.
                if (downloads96K.size() > 0) {
                    DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listenerAudio);
                } else {
                    dialogAudio.dismiss();
                    // Whichever of the two chains ends last sees the other list empty, so that
                    // chain closes the screen and sends the "download96k" broadcast.
                    if (downloads96KVideo.size() == 0) {
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("download96k");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed init skips the head item without writing an OwnDownloadInfo, then
                // carries on with the rest.
                if (downloads96K.size() > 0) {
                    downloads96K.remove(0);
                    kPonitNamesAduio96K.remove(0);
                }
                if (downloads96K.size() > 0) {
                    DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listenerAudio);
                } else {
                    dialogAudio.dismiss();
                    if (downloads96KVideo.size() == 0) {
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("download96k");
                        sendBroadcast(intent);
                    }
                }
            }
        };
        // The dialog is created before init so it exists when the last callback dismisses it. The
        // chain only starts when there is at least one item.
        if (downloads96K.size() > 0) {
            dialogAudio = ProgressDialog.show(DownLoadSelectActivity.this, "", "正在音频解析地址");
            DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listenerAudio);
        }
        // Same chain as listenerAudio, but the URL suffix is ".1.10", the file type is "96KVideo",
        // and it uses dialog.
        listener = new DownloadManager.OnDownloaderInitCompleteListener() {
            @Override
            public void onComplete() {
                DownloadManager.start(DownloadManager.add(downloads96KVideo.get(0).getVideourl(), 1, 10));
                OwnDownloadInfo ownDownloadInfo = new OwnDownloadInfo();
                ownDownloadInfo.setName(downloads96KVideo.get(0).getName());
                ownDownloadInfo.setUrl(downloads96KVideo.get(0).getVideourl() + ".1.10");
                ownDownloadInfo.setProgress(0);
                ownDownloadInfo.setStatus(String.valueOf(0));
                ownDownloadInfo.setFileType("96KVideo");
                ownDownloadInfo.setCourseName(courseName);
                ownDownloadInfo.setVideoImageUrl(publicEntity.getEntity().getCourse().getMobileLogo());
                ownDownloadInfo.setOverallprogress("");
                ownDownloadInfo.setParentName(kPonitNamesAduio96KVideo.get(0));
                ownDownloadInfo.setErreo("");
                ownDownloadInfo.setTeacherName(downloads96KVideo.get(0).getTeacherName());
                ownDownloadInfo.setPlaycount(downloads96KVideo.get(0).getPlaycount());
                ownDownloadInfo.setParentId(downloads96KVideo.get(0).getParentId());
                ownDownloadInfo.setVideoId(downloads96KVideo.get(0).getId() + "");
                // Logs the id of the video being recorded.
                Log.i("xm", downloads96KVideo.get(0).getId() + "");
                OwnDataSet.addDownloadInfo(ownDownloadInfo);
                if (downloads96KVideo.size() > 0) {
                    downloads96KVideo.remove(0);
                    kPonitNamesAduio96KVideo.remove(0);
                }
                if (downloads96KVideo.size() > 0) {
                    DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listener);
                } else {
                    dialog.dismiss();
                    // Finishes only if the audio chain has already drained downloads96K; otherwise
                    // that chain finishes later.
                    if (downloads96K.size() == 0) {
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("download96k");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Skips the failing head video and keeps both paired lists aligned.
                if (downloads96KVideo.size() > 0) {
                    downloads96KVideo.remove(0);
                    kPonitNamesAduio96KVideo.remove(0);
                }
                if (downloads96KVideo.size() > 0) {
                    DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listener);
                } else {
                    dialog.dismiss();
                    if (downloads96K.size() == 0) {
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("download96k");
                        sendBroadcast(intent);
                    }
                }
            }
        };
        // Starts the video chain after the audio chain has been started; the two run side by side.
        if (downloads96KVideo.size() > 0) {
            dialog = ProgressDialog.show(DownLoadSelectActivity.this, "", "正在视频解析地址");
            DownloadManager.init(Environment.getExternalStorageDirectory().getPath() + "/koo96", listener);
        }
        // With nothing in either 96K list, the screen closes right after the plain audio step.
        if (downloads96KVideo.size() == 0 && downloads96K.size() == 0) {
            finish();
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group's child list must not be null. A group with no children consumes the click and
        // shows its position, while other groups expand normally.
        List<EntityCourse> childKpoints = courseKpoints.get(groupPosition).getChildKpoints();
        if (childKpoints.size() <= 0) {
            ConstantUtils.showMsg(DownLoadSelectActivity.this, groupPosition+"....");
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initView.
        if (connAduio != null) {
            unbindService(connAduio);
        }
    }

    private ServiceConnection connAduio = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Keeps the binder so saveData can ask whether the audio service is stopped. A
            // disconnect leaves the old reference in place.
            binderAduio = (AudioDownloadService.DownloadBinder2) service;
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A tap toggles: a section already in downloads is deselected locally, and any other
        // section goes to the server check.
        if (null != courseKpoints && courseKpoints.get(groupPosition).getChildKpoints().size() > 0) {
            ImageView chile_image = (ImageView) v.findViewById(R.id.chile_image);
            ImageView download_playType = (ImageView) v.findViewById(R.id.download_playType);
            TextView child_text = (TextView) v.findViewById(R.id.download_child_text);
            EntityCourse course = courseKpoints.get(groupPosition).getChildKpoints().get(childPosition);
            chapterName = course.getName();
            // Membership is tested with the list's contains, that is with EntityCourse equality.
            if (downloads.contains(course)) {
                downloads.remove(course);
                // Removing by value drops the first equal chapter name. Any entry for the same
                // chapter is interchangeable, so the counts still match.
                kPonitNames.remove(courseKpoints.get(groupPosition).getName());
                // Removal by index keeps each section list and its paired name list aligned.
                int index = downloadsAduio.indexOf(course);
                if (index >= 0) {
                    downloadsAduio.remove(index);
                    kPonitNamesAduio.remove(index);
                }
                index = downloads96K.indexOf(course);
                if (index >= 0) {
                    downloads96K.remove(index);
                    kPonitNamesAduio96K.remove(index);
                }
                chile_image.setBackgroundResource(R.drawable.section);
                child_text.setTextColor(getResources().getColor(R.color.text_color_normal));
            } else {
                // Only the four video types LOCAL, CC, 96K and V96K go on to the server check; any
                // other type gets a message.
                if (!course.getVideotype().equals("LOCAL") && !course.getVideotype().equals("CC") && !course.getVideotype().equals("96K") && !course.getVideotype().equals("V96K")) {
                    ConstantUtils.showMsg(DownLoadSelectActivity.this, "该类型暂不支持下载");
                } else {
                    verificationPlayVideo(userId, course.getId(), course, groupPosition, chile_image, child_text, download_playType);
                }
            }
        }
        return false;
    }

    /**
     * The chapter name is the key for both queues, so a section is treated as already queued when
     * either VodDownloadManager or DataSet holds that name.
     */
    private void startDownload(String courseName, String chapterName, String imageUrl, String downloadUrl) {
        VodDownloadManager instance = VodDownloadManager.getInstance();
        if (!instance.isExistDownloadInfo(chapterName) && !DataSet.hasDownloadInfo(chapterName)) {
            DownloadConfig downloadConfig = new DownloadConfig(downloadUrl, "", chapterName, 1, 20, imageUrl, 0, "");
            VodDownloadManager.getInstance().insertDownload(downloadConfig);
            Toast.makeText(DownLoadSelectActivity.this, "已加入下载队列", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DownLoadSelectActivity.this, "已在队列中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 验证是否可以下载
     */
    private void verificationPlayVideo(int userId, int kpointId, EntityCourse course, int groupPosition, ImageView chile_image, TextView child_text, ImageView download_playType) {
        // The answer decides the outcome. Success with AUDIO parks the section, and success with a
        // 96K or V96K VIDEO queues it at once. A refusal shows a message that depends on isok and
        // userId.
        final RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("kpointId", kpointId);
        Log.i("lala", Address.VERIFICATION_PLAY + "?" + params.toString());
        httpClient.post(Address.VERIFICATION_PLAY, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                HttpUtils.exitProgressDialog(progressDialog);
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        // This local publicEntity holds only the check result. The course name and
                        // logo below are read from the activity field through
                        // DownLoadSelectActivity.this.
                        PublicEntity publicEntity = JSON.parseObject(responseString, PublicEntity.class);
                        publicEntity.getMessage();
                        if (publicEntity.isSuccess()) {
                            EntityPublic entityPublic = publicEntity.getEntity();
                            String fileType = entityPublic.getFileType();
                            String videoUrl = entityPublic.getVideoUrl();
                            Log.i("lala", "videourl=" + videoUrl);
                            if (TextUtils.isEmpty(fileType)) {
                                ConstantUtils.showMsg(DownLoadSelectActivity.this, "该类型暂不支持下载");
                            } else if ("AUDIO".equals(fileType) || "VIDEO".equals(fileType)) {
                                if (TextUtils.isEmpty(videoUrl)) {
                                    ConstantUtils.showMsg(DownLoadSelectActivity.this, "无下载资源");
                                } else {
                                    // 只有96K/V96K类型的视频加入下载队列
                                    if ("AUDIO".equals(fileType)) {
                                        // A chosen audio waits in its list until download_button.
                                        downloads.add(course);
                                        kPonitNames.add(courseKpoints.get(groupPosition).getName());
                                        // The server's videoType, not the list item's, decides
                                        // which audio path the section takes in saveData.
                                        if ("96K".equals(entityPublic.getVideoType())) {
                                            downloads96K.add(course);
                                            kPonitNamesAduio96K.add(courseKpoints.get(groupPosition).getName());
                                        } else {
                                            downloadsAduio.add(course);
                                            kPonitNamesAduio.add(courseKpoints.get(groupPosition).getName());
                                        }
                                        // Only the text color marks the pick here; deselecting in
                                        // onChildClick resets the image and the text color.
                                        child_text.setTextColor(getResources().getColor(R.color.Blue));
                                    }
                                    if ("VIDEO".equals(fileType)) {
                                        String videoType = entityPublic.getVideoType();
                                        // A queued video is not added to downloads, so tapping it
                                        // again runs the check again instead of deselecting it.
                                        if (videoType.equals("96K") || videoType.equals("V96K")) {
                                            startDownload(DownLoadSelectActivity.this.publicEntity.getEntity().getCourse().getName(), chapterName, Address.IMAGE_NET+ DownLoadSelectActivity.this.publicEntity.getEntity().getCourse().getMobileLogo(), videoUrl);
                                        }
                                    }
                                }
                            } else {
                                ConstantUtils.showMsg(DownLoadSelectActivity.this, "该类型暂不支持下载");
                            }
                        } else if (!isok) {
                            if (userId == 0) {
                                ConstantUtils.showMsg(DownLoadSelectActivity.this, "请登录购买后下载");
                            } else {
                                ConstantUtils.showMsg(DownLoadSelectActivity.this, "请购买后下载");
                            }
                        } else {
                            ConstantUtils.showMsg(DownLoadSelectActivity.this, "该视频无法下载");
                        }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
            }
        });
    }

    /**
     * 下载监听
     */
    private class DownloaderInitCompleteListener implements DownloadManager.OnDownloaderInitCompleteListener {

        /**
         * The record to store once DownloadManager has finished init and returned an id.
         */
        private Download downloadInfo;

        DownloaderInitCompleteListener(Download downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onComplete() {
            // The id returned by add is the lookup key: a stored record with the same id means the
            // item was added before.
            String downloadId = DownloadManager.add(downloadInfo.getPlayCode(), 2, 10);
            DownloadDao downloadDao = DemoApplication.getInstance().getDaoSession().getDownloadDao();
            Download unique = downloadDao.queryBuilder().where(DownloadDao.Properties.DownloadId.eq(downloadId)).build().unique();
            if (null == unique) {
                // 启动服务
                DownloadService.start(DownLoadSelectActivity.this, downloadId, false);
                // The id and status are set before insert, so the stored row matches the download
                // the service was just started for.
                downloadInfo.setDownloadId(downloadId);
                downloadInfo.setStatus(3);
                // 插入数据库
                downloadDao.insert(downloadInfo);
                Toast.makeText(DownLoadSelectActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Tells subscribers that the stored download list changed.
                EventBus.getDefault().post(new RefreshEvent(true));
            }else {
                Toast.makeText(DownLoadSelectActivity.this, "已添加到下载列表", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(Exception e) {
            // A failed init only logs and asks the user to retry; nothing is stored.
            Log.e("wtf", "下载失败：" + e.getMessage());
            Toast.makeText(DownLoadSelectActivity.this, "下载失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }

}

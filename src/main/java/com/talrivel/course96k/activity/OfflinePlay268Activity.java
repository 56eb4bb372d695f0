/*
 * Plays a video file from external storage with LibVLC in a full-screen view, with seeking,
 * play/pause and a playback rate from 1.0 to 2.0. getPlay builds a player whose media is set once
 * its surface exists and MediaServer returns a playable URL. One Timer runs two tasks. A
 * one-second progress tick updates the time label and seek bar through playerHandler, but only
 * after isPrepared is set. A countdown through handler hides the controls. The last six seconds
 * are treated as the end: the duration label leaves them out, and reaching them reloads the
 * player.
 */
package com.talrivel.course96k.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.koo96.sdk.MediaServer;
import com.talrivel.application.BaseActivity;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.ParamsUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class OfflinePlay268Activity extends BaseActivity implements OnSeekBarChangeListener {


    /**
     * Makes sure the control-hiding countdown is scheduled on the timer only once, on the first
     * tap of the video frame.
     */
    private boolean isStart = true;
    // 播放按钮
    private ImageView btnPlay;
    // 总的播放时间
    private TextView playDuration, videoDuration, video_title;
    // 播放进度
    private SeekBar skbProgress;
    // 底层播放布局
    private RelativeLayout playerBottomLayout, videoView_frame, video_title_layout;
    private SurfaceView surfaceView;

    /**
     * Seconds left before the controls hide; each tap on the frame resets it to 5, and handler
     * lowers it by one every tick.
     */
    private int vcodenum;
    private ImageView video_back;
    // 定时器
    private Timer timer = new Timer();
    private Timer visible_gone;
    private TimerTask timerTask;
    /**
     * Current rate is kept as a decimal string so the BigDecimal steps stay exact and the limit
     * checks can compare strings.
     */
    private String speedNum = "1.0";

    private Handler playerHandler;
    /**
     * Set only when the video output reports a layout and cleared by getPlay; the timer task posts
     * progress updates only while it is true.
     */
    private boolean isPrepared;
    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    /**
     * After getIntentManage this holds only the file name, which getPlay appends to the storage
     * folder.
     */
    private String url;
    private String name;
    private boolean speedIsShow = false;
    private LinearLayout speedAdd, speedReduce, speedBg, speedBtn;
    private TextView speedtv;
    /**
     * Seek target in milliseconds, written while dragging and applied in onStopTrackingTouch.
     */
    private int progress;
    /**
     * Set when a seek is released and cleared by the next progress update that sees a known
     * length, which lets that update tell that a seek happened.
     */
    private boolean isTrackingTouch = false;
    /**
     * Runs on the main thread for message 3, posted every second by the countdown task. The
     * controls hide only when the count lands exactly on zero. The count keeps going negative
     * after that, so the controls hide once and stay hidden until a tap resets the count.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                --vcodenum;
                if (vcodenum == 0 && playerBottomLayout != null && video_title_layout != null) {
                    playerBottomLayout.setVisibility(View.GONE);
                    video_title_layout.setVisibility(View.GONE);
                    speedBg.setVisibility(View.GONE);
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout and the intent data are in place before super.onCreate is called.
        setContentView(R.layout.activity_offline_play268);
        getIntentManage();
        super.onCreate(savedInstanceState);
    }

    private void getIntentManage() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        // Keeps only the text after the last "/", e.g. "videos/lesson1.mp4" becomes "lesson1.mp4";
        // a value without "/" is kept whole. The "url" extra must be present, or split throws.
        String[] split = url.split("/");
        url = split[(split.length) - 1];
    }

    @Override
    public void initView() {

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        playDuration = (TextView) findViewById(R.id.playDuration);
        videoDuration = (TextView) findViewById(R.id.videoDuration);
        playerBottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        videoView_frame = (RelativeLayout) findViewById(R.id.videoView_frame);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        video_title_layout = (RelativeLayout) findViewById(R.id.video_title_layout);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_title = (TextView) findViewById(R.id.video_title);
        video_title.setText(name);

        speedAdd = (LinearLayout) findViewById(R.id.speed_add);
        speedBg = (LinearLayout) findViewById(R.id.speed_bg);
        speedBtn = (LinearLayout) findViewById(R.id.speed_btn);
        speedReduce = (LinearLayout) findViewById(R.id.speed_reduce);
        speedtv = (TextView) findViewById(R.id.speed_tv);

        // LibVLC is created once per activity and shared by every player getPlay builds; onDestroy
        // releases it.
        libVLC = new LibVLC(this);
        initPlay();
        // initPlay must run first because it creates the timerTask scheduled here. The task fires
        // at once and then every 1000 ms, but does nothing until isPrepared is set.
        timer.schedule(timerTask, 0, 1000);
        getPlay();
    }

    @Override
    public void addOnClick() {
        skbProgress.setOnSeekBarChangeListener(this);
        videoView_frame.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        playerBottomLayout.setOnClickListener(this);
        video_back.setOnClickListener(this);
        speedBtn.setOnClickListener(this);
        speedAdd.setOnClickListener(this);
        speedReduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_back:
                finish();
                break;
            // A tap on the video frame toggles the bottom bar, title bar and speed panel together.
            // It also restarts the five-tick countdown that hides them.
            case R.id.videoView_frame:
                if (playerBottomLayout.getVisibility() == View.VISIBLE) {
                    playerBottomLayout.setVisibility(View.GONE);
                    video_title_layout.setVisibility(View.GONE);
                    speedBg.setVisibility(View.GONE);
                } else {
                    playerBottomLayout.setVisibility(View.VISIBLE);
                    video_title_layout.setVisibility(View.VISIBLE);
                    speedBg.setVisibility(View.VISIBLE);
                }
                if (visible_gone == null) {
                    visible_gone = new Timer();
                }
                vcodenum = 5;
                if (isStart) {
                    isStart = false;
                    // 每秒倒计时，归零后隐藏控制栏
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.obtainMessage(3).sendToTarget();
                        }

                    }, 0, 1000);
                }
                break;
            case R.id.btnPlay:
                /** 播放、暂停 **/
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlay.setImageResource(R.drawable.btn_playee);
                } else {
                    mediaPlayer.play();
                    btnPlay.setImageResource(R.drawable.playonn);
                }
                break;
            case R.id.speed_btn:
                if (speedIsShow) {
                    speedBg.setVisibility(View.GONE);
                    speedIsShow = false;
                } else {
                    speedBg.setVisibility(View.VISIBLE);
                    speedIsShow = true;
                }
                break;
            case R.id.speed_add:
                // Steps of 0.1 keep one decimal place in BigDecimal, so the string reaches exactly
                // "2.0" (1.9 + 0.1 gives "2.0"). Adding 0.1 in double would drift to values like
                // 1.2000000000000002, and the equality check would never match.
                if (speedNum.equals("2.0")) {
                    Toast.makeText(OfflinePlay268Activity.this, "已经达到最大值", Toast.LENGTH_SHORT).show();
                    return;
                }
                BigDecimal b = new BigDecimal("0.1");
                BigDecimal b1 = new BigDecimal(speedNum);
                BigDecimal sum1 = b1.add(b);

                speedNum = sum1 + "";
                speedtv.setText(sum1 + "");
                mediaPlayer.setRate(Float.parseFloat(speedNum));
                break;
            case R.id.speed_reduce:
                // The lower bound works the same way: 1.1 minus 0.1 gives "1.0", which stops
                // further decreases.
                if (speedNum.equals("1.0")) {
                    Toast.makeText(OfflinePlay268Activity.this, "已经达到最小值", Toast.LENGTH_SHORT).show();
                    return;
                }
                BigDecimal c = new BigDecimal("0.1");
                BigDecimal c1 = new BigDecimal(speedNum);
                BigDecimal sum2 = c1.subtract(c);

                speedNum = sum2 + "";
                speedtv.setText(sum2 + "");
                mediaPlayer.setRate(Float.parseFloat(speedNum));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {

        // Pausing also swaps in the play icon, so on return the user must tap to resume.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setImageResource(R.drawable.btn_playee);
        }

        super.onPause();
    }

    private void initPlay() {
        // Handles progress ticks on the main thread. The timer task only posts an empty message,
        // since views must be updated from the main thread.
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (mediaPlayer == null) return;
                int timePos = (int) mediaPlayer.getTime();
                int timeTotal = (int) mediaPlayer.getLength();
                // A length of 0 or less means no duration has been reported yet, so the tick
                // changes nothing.
                if (timeTotal > 0) {
                    // Being within the last 6000 ms counts as finished: a length of 120000 and a
                    // time of 114500 pass, since 120000 <= 120500. Both branches then call
                    // getPlay, which rebuilds the player. When a seek led here, a toast reports
                    // the end and the label shows a time 6 seconds back.
                    if ((mediaPlayer.getLength()) <= (mediaPlayer.getTime() + 6000)) {
                        if (isTrackingTouch) {
                            Toast.makeText(OfflinePlay268Activity.this, "播放完毕", Toast.LENGTH_SHORT).show();
                            playDuration.setText(ParamsUtil.millsecondsToStr((int) mediaPlayer.getTime() - 6000));
                            isPrepared = false;
                        } else {
                            playDuration.setText(ParamsUtil.millsecondsToStr((int) mediaPlayer.getTime()));
                        }
                        getPlay();
                    } else {
                        playDuration.setText(ParamsUtil.millsecondsToStr((int) mediaPlayer.getTime()));

                    }
                    isTrackingTouch = false;
                    // Maps time to bar position: max 100, time 30000 and length 120000 give 100 *
                    // 30000 / 120000 = 25. It uses the time read at the start of this tick, even
                    // if getPlay just ran.
                    long pos = skbProgress.getMax() * timePos / timeTotal;
                    skbProgress.setProgress((int) pos);
                }

            }
        };
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isPrepared == false) {
                    return;
                }
                // Runs on the timer thread, so it only sends a message and leaves the views to
                // playerHandler.
                playerHandler.sendEmptyMessage(0);
            }
        };

    }

    /**
     * Replaces any current player with a fresh one on the same LibVLC; the old one lets go of the
     * surface and is released. Prepared stays false until the video output reports a layout.
     */
    public void getPlay() {
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer(libVLC);
        isPrepared = false;

        // The file is expected in the koo96 folder of external storage, under the name taken from
        // the url extra.
        final String path = Environment.getExternalStorageDirectory().getPath() + "/koo96/" + url;
        // The dialog stays up until MediaServer reports success or failure.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "正在解析地址");
        mediaPlayer.getVLCVout().addCallback(new IVLCVout.Callback() {
            @Override
            public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                // The first layout report marks the player ready, which starts the progress ticks.
                // The duration label shows the length minus the 6000 ms tail, so 120000 shows as
                // 114000.
                isPrepared = true;
                videoDuration.setText(ParamsUtil.millsecondsToStr((int) mediaPlayer.getLength() - 6000));
            }

            @Override
            public void onSurfacesCreated(IVLCVout vlcVout) {
                // Media is set only after the surface exists and MediaServer hands back a playable
                // URL, which also dismisses the dialog. A failed preparation dismisses it too and
                // says so.
                MediaServer.prepareLocalFileAsync(path, 1, 10, new MediaServer.OnPreparedListener() {
                    @Override
                    public void onPrepared(String url) {
                        // Here url is the address MediaServer returns; it shadows the field that
                        // holds the file name.
                        dialog.cancel();
                        try {
                            mediaPlayer.setMedia(new Media(libVLC, Uri.parse(url)));
                            mediaPlayer.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPrepared(JSONObject jsonObject) {

                    }

                    @Override
                    public void onError() {
                        dialog.cancel();
                        Toast.makeText(OfflinePlay268Activity.this, "播放失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSurfacesDestroyed(IVLCVout vlcVout) {

            }

            @Override
            public void onHardwareAccelerationError(IVLCVout vlcVout) {

            }
        });
        // The callback is registered before the views are attached, so onSurfacesCreated reaches
        // it and starts the media preparation.
        mediaPlayer.getVLCVout().setVideoView(surfaceView);
        mediaPlayer.getVLCVout().attachViews();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the shared timer stops both the progress tick and the countdown. Each player
        // is released before the LibVLC instance it was built from.
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        libVLC.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores the seek target in milliseconds scaled from the bar. It is applied only when
        // tracking stops. Only the user's drag sets it: the clock moving the bar while the thumb
        // is held must not overwrite it.
        if (!fromUser) {
            return;
        }
        // getLength returns a long, so the product is taken in long before dividing: a bar at 50
        // of 100 on a 120000 ms video gives 60000.
        this.progress = (int) (progress * (mediaPlayer.getLength()) / seekBar.getMax());

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Marks the seek for the next progress tick and jumps to the stored target. If the thumb
        // is released without a drag, the last stored target is used (0 before any drag).
        isTrackingTouch = true;
        mediaPlayer.setTime(progress);
    }
}

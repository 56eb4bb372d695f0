/*
 * Plays a course's downloaded audio tracks one after another, with a spinning cover image, a seek
 * bar and previous/next buttons. The "temp" extra picks the path: "mp3" plays a file under the
 * public pictures folder with the platform MediaPlayer, and anything else prepares a local file
 * through MediaServer and plays it with LibVLC. getAudioInfo fills the labels for the item at
 * playPosition and hands off to the matching player method. That method starts a thread that
 * updates the time labels and seek bar once a second, and moves on to the next track when one
 * ends. A drag on the seek bar stores a target time that is applied when the finger lifts.
 */
package com.talrivel.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koo96.sdk.MediaServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.application.BaseActivity;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.utils.ParamsUtil;
import com.talrivel.view.CircleImageView;

import java.util.List;

import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * 专门的播放音频页面
 */
public class CourseAudioPlayDownloadActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private ImageView back;// 返回按钮
	private TextView title;// 标题
	public static SeekBar audioSeekBar;// 播放的进度条
	private ImageView playBtn;// 播放按钮
	private static TextView totalTime;// 音频总时长
	private static TextView currentTime;// 已经播放的时长
	private static TextView seekTitle;// 音频名称
	private static int position;
	private CircleImageView img;// 圆形图片
	private ImageLoader imageLoader;
	private ProgressDialog progressDialog;
	private Animation animation;// 旋转动画
	private ImageView playlast;// 上一曲
	private ImageView playnext;// 下一曲
	private TextView playNum;// 视频播放次数
	private TextView teacherName;// 讲师名称
	private TextView info;// 所属的章目录
	private int playPosition = 0;// 当前选择的索引
	/**
	 * Null until an "mp3" track loads, and null again when MediaPlayer.create fails for a track.
	 */
	public android.media.MediaPlayer audioMediaPlayer = null;// 当前页面的音频播放器

	/**
	 * Seek target in milliseconds, written by onProgressChanged and read by onStopTrackingTouch.
	 */
	private static int progress = 0;
	private static int duration = 0;
	private String url;
	private List<AudioDownloadInfo> audioList;
	private List<OwnDownloadInfo> infoList;
	private LibVLC libVLC;
	/**
	 * LibVLC player for the non-"mp3" path; getPlayerMy builds a new one for each track.
	 */
	private org.videolan.libvlc.MediaPlayer mediaPlayer;
	private String tab;
	/**
	 * While true, every polling thread started by getPlayer or getPlayerMy keeps looping;
	 * onDestroy sets it false.
	 */
	private boolean isStop;
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent extras are read before super.onCreate, so tab and both lists are already set
		// when initView runs, since initView reads them.
		setContentView(R.layout.activity_audio_play);
		this.getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 接受跳转过来的数据
	 */
	@SuppressWarnings("unchecked")
	public void getIntentMessage() {
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		if (audioList != null) {
			audioList.clear();
		}
		audioList = (List<AudioDownloadInfo>) intent
				.getSerializableExtra("audioList");
		infoList = (List<OwnDownloadInfo>) intent
				.getSerializableExtra("ownDownloadInfo");
		tab = intent.getStringExtra("temp");
	}

	@Override
	public void initView() {
		title = (TextView) this.findViewById(R.id.audioPlay_title);// 本页面的标题
		audioSeekBar = (SeekBar) this.findViewById(R.id.skbProgress);// 音频的进度条
		playBtn = (ImageView) this.findViewById(R.id.audioPlay_playBtn);// 播放按钮
		totalTime = (TextView) this.findViewById(R.id.audioPlay_totalTime);// 音频的总时长
		seekTitle = (TextView) this.findViewById(R.id.audioPlay_seekTitle);// 进度条标题
		imageLoader = ImageLoader.getInstance();
		progressDialog = new ProgressDialog(this);
		img = (CircleImageView) this.findViewById(R.id.audioPlay_spinImage);// 圆形图片
		currentTime = (TextView) this.findViewById(R.id.audioPlay_currentTime);// 当前播放的时长
		teacherName = (TextView) this
				.findViewById(R.id.audioPlay_teacherName);// 讲师名称
		playNum = (TextView) this.findViewById(R.id.audioPlay_playNum);// 播放次数
		animation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		playlast = (ImageView) this.findViewById(R.id.audioPlay_playlast);// 上一曲
		playnext = (ImageView) this.findViewById(R.id.audioPlay_playnext);// 下一曲
		back = (ImageView) this.findViewById(R.id.audioPlay_back);// 返回按钮

		playBtn.setBackgroundResource(R.drawable.audio_home_stop);
		info = (TextView) this.findViewById(R.id.audioPlay_info);// 所属的章目录
		libVLC = new LibVLC(this);

		// Selects the list item whose url equals the passed url; if none matches, playPosition
		// stays 0.
		if (tab.equals("mp3")) {
			for (int i = 0; i < audioList.size(); i++) {
				if (audioList.get(i).getUrl().equals(url)) {
					playPosition = i;
				}
			}
		} else {
			// Picks the index of the item whose url equals the passed url. If several match, the
			// last one wins.
			for (int i = 0; i <infoList.size(); i++) {
				String s = infoList.get(i).getUrl();
				if (s.equals(url)) {
					playPosition = i;
				}
			}
		}

		this.getAudioInfo();
	}

	@Override
	public void addOnClick() {
		playBtn.setOnClickListener(this);
		audioSeekBar.setOnSeekBarChangeListener(this);// 监听进度条拖动事件
		back.setOnClickListener(this);
		playlast.setOnClickListener(this);
		playnext.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.audioPlay_back:// 返回
			this.finish();
			break;
		case R.id.audioPlay_playBtn:// 播放按钮
			if (tab.equals("mp3")) {
				// No player was made for a missing file: there is nothing to play.
				if (audioMediaPlayer == null) {
					break;
				}
				if (audioMediaPlayer.isPlaying()) {
					audioMediaPlayer.pause();// 发现音乐播放状态则停止播放音乐
					playBtn.setBackgroundResource(R.drawable.audio_play_player);
					img.clearAnimation();
				} else {
					audioMediaPlayer.start();
					playBtn.setBackgroundResource(R.drawable.audio_home_stop);
					img.startAnimation(animation);
				}
			} else {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playBtn.setBackgroundResource(R.drawable.audio_play_player);
					img.clearAnimation();
				} else {
					mediaPlayer.play();
					playBtn.setBackgroundResource(R.drawable.audio_home_stop);
					img.startAnimation(animation);
				}
			}
			break;
		case R.id.audioPlay_playlast:// 上一曲
			// Shared by both paths, because both index their list with playPosition.
			if (this.playPosition == 0) {
				Toast.makeText(this, "该课程下本章节没有上一曲", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			this.playPosition--;
			this.getAudioInfo();
			break;
		case R.id.audioPlay_playnext:// 下一曲
			if (tab.equals("mp3")) {
				size = audioList.size();
			} else {
				size = infoList.size();
			}
			// With an empty list, size - 1 is -1, so position 0 is refused here as well.
			if (this.playPosition >= size - 1) {
				Toast.makeText(this, "该课程下本章节没有下一曲", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			this.playPosition++;
			this.getAudioInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取音频的信息
	 */
	public void getAudioInfo() {
		// Shows the pause icon and starts the spin before loading, on the assumption that play
		// will start; the failure handlers switch them back.
		playBtn.setBackgroundResource(R.drawable.audio_home_stop);
		img.startAnimation(animation);
		if (tab.equals("mp3")) {
			title.setText(audioList.get(playPosition).getAudioName());// 播放的音频名称
			seekTitle.setText(audioList.get(playPosition).getAudioName());// 进度条标题
			imageLoader.displayImage(Address.IMAGE_NET
					+ audioList.get(playPosition).getVideoImageUrl(), img,
					HttpUtils.getDisPlay());// 图片
			teacherName.setText(audioList.get(playPosition).getTeacherName());// 老师名称
			playNum.setText(audioList.get(playPosition).getPlaycount() + "");// 观看次数
			this.getPlayer();
		} else {
			title.setText(infoList.get(playPosition).getName());// 播放的音频名称
			seekTitle.setText(infoList.get(playPosition).getName());// 进度条标题
			imageLoader.displayImage(Address.IMAGE_NET
					+ infoList.get(playPosition).getVideoImageUrl(), img,
					HttpUtils.getDisPlay());// 图片
			teacherName.setText(infoList.get(playPosition).getTeacherName());// 老师名称
			playNum.setText(infoList.get(playPosition).getPlaycount() + "");// 观看次数
			getPlayerMy();
		}
	}

	public void getPlayer() {
		// 关闭上一次加载
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (audioMediaPlayer != null) {
			// Returns the old player to its idle state; the reference is then replaced by the
			// result of create below.
			audioMediaPlayer.reset();
			playBtn.setBackgroundResource(R.drawable.audio_home_stop);
		}
		try {
			url = audioList.get(playPosition).getUrl();
			// 播放
			url = url.replace("/", "_");

			url = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES)
					+ "/268audiodownload/" + url;
			// MediaPlayer.create returns null when it cannot prepare the file, so start throws a
			// NullPointerException and control goes to the catch with audioMediaPlayer left null.
			audioMediaPlayer = android.media.MediaPlayer.create(this, Uri.parse(url));
			audioMediaPlayer.start();
			audioMediaPlayer
					.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(android.media.MediaPlayer player) {
							// At the last item, playback pauses instead of advancing; otherwise
							// the next item is loaded, which starts another track through
							// getAudioInfo.
							if (playPosition >= audioList.size() - 1) {
								Toast.makeText(CourseAudioPlayDownloadActivity.this,
										"当前课程下本章节没有可播放音频",
										Toast.LENGTH_SHORT).show();
								audioMediaPlayer.pause();
								playBtn.setBackgroundResource(R.drawable.audio_play_player);
								img.clearAnimation();
							} else {
								playPosition++;
								CourseAudioPlayDownloadActivity.this
										.getAudioInfo();
							}
						}
					});
			audioMediaPlayer
					.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(android.media.MediaPlayer player, int what,
								int extra) {
							// The failed track stops. The player is kept, not released: the play
							// button, the next track and onDestroy still use it. Returning true
							// keeps the platform player from calling the completion listener,
							// whose pause is not allowed after an error.
							playBtn.setBackgroundResource(R.drawable.audio_play_player);
							img.clearAnimation();
							return true;
						}
					});

		} catch (Exception e) {
			// e.g. the downloaded file is missing, so no player was made.
			playBtn.setBackgroundResource(R.drawable.audio_play_player);
			img.clearAnimation();
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}

		isStop = true;
		// The loop sleeps before it checks, so the first update comes a second after loading. An
		// exception, such as a null player, is printed and the loop keeps running.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isStop) {
					try {
						Thread.sleep(1000);
						if (audioMediaPlayer.isPlaying()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									int current = audioMediaPlayer
											.getCurrentPosition();
									int total = audioMediaPlayer.getDuration();
									if (total > 0) {
										// Only switches the icon and stops the spin; moving to the
										// next track is left to the completion listener.
										if (current >= total) {
											playBtn.setBackgroundResource(R.drawable.audio_play_player);
											img.clearAnimation();
										}
										// Maps playback time onto the bar's range, e.g. max 100,
										// current 30000 ms, total 120000 ms gives 100 * 30000 /
										// 120000 = 25.
										long seekProgress = audioSeekBar.getMax() * current / total;
										ParamsUtil.millsecondsToStr(current);
										currentTime
												.setText(ParamsUtil
														.millsecondsToStr(audioMediaPlayer
																.getCurrentPosition()));// 当前播放的时间
										totalTime
												.setText(ParamsUtil
														.millsecondsToStr(audioMediaPlayer
																.getDuration()));
										audioSeekBar.setProgress((int) seekProgress);
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * 获取播放地址信息并播放
	 */
	public void getPlayerMy() {
		// 关闭上一次加载
		if (audioMediaPlayer != null) {
			// The platform player is only stopped here; it is released in onDestroy.
			audioMediaPlayer.stop();// 关闭音频播放
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			url = infoList.get(playPosition).getUrl();
			// Keeps the last path segment before the first dot, e.g. "course/12/lesson.mp4"
			// becomes "lesson", then looks for it under "/koo96/" on external storage.
			String urlName[] = url.split("\\.");
			url = urlName[0];
			String urlList[] = url.split("/");
			int l = urlList.length;
			url = urlList[l - 1];
			url = Environment.getExternalStorageDirectory().toString()
					+ "/koo96/" + url;
			// The dialog is dismissed when preparation succeeds or reports an error.
			ProgressDialog dialog = ProgressDialog.show(this, "", "正在解析地址");
			// The player exists before preparation finishes, but media is set only in onPrepared,
			// so the polling thread sees it as not playing until then.
			mediaPlayer = new MediaPlayer(libVLC);
			MediaServer.prepareLocalFileAsync(url, 3, 10,
					new MediaServer.OnPreparedListener() {
						@Override
						public void onError() {
							dialog.dismiss();
							Toast.makeText(CourseAudioPlayDownloadActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onPrepared(JSONObject object) {

						}

						@Override
						public void onPrepared(String path) {
							// 解析成功
							dialog.dismiss();
							mediaPlayer.setMedia(new Media(libVLC, Uri
									.parse(path)));
							mediaPlayer.play();
						}
					});
		} catch (Exception e) {
		}

		isStop = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isStop) {
					try {
						Thread.sleep(1000);
						if (mediaPlayer.isPlaying()) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									int current = (int) mediaPlayer.getTime();
									int total = (int) mediaPlayer.getLength();
									if (total > 0) {
										// 距结尾不足3秒视为播放完毕
										if (current + 3000 >= total) {
											playBtn.setBackgroundResource(R.drawable.audio_play_player);
											img.clearAnimation();
											if (playPosition >= infoList.size() - 1) {
												Toast.makeText(
														CourseAudioPlayDownloadActivity.this,
														"当前课程下本章节没有可播放音频",
														Toast.LENGTH_SHORT)
														.show();
												mediaPlayer.pause();
												playBtn.setBackgroundResource(R.drawable.audio_play_player);
												img.clearAnimation();
											} else {
												playPosition++;
												CourseAudioPlayDownloadActivity.this
														.getAudioInfo();
											}
										}
										// Same mapping as on the "mp3" path, e.g. max 100, current
										// 60000, total 240000 gives 25.
										long seekProgress = audioSeekBar.getMax() * current / total;
										ParamsUtil.millsecondsToStr(current);
										currentTime
												.setText(ParamsUtil
														.millsecondsToStr((int) mediaPlayer
																.getTime()));// 当前播放的时间
										totalTime
												.setText(ParamsUtil
														.millsecondsToStr((int) mediaPlayer
																.getLength()));
										audioSeekBar.setProgress((int) seekProgress);
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 实时获取播放进度
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progressNum,
			boolean fromUser) {
		// Only the user's drag sets the target: the clock moving the bar while the thumb is held
		// must not overwrite it.
		if (!fromUser) {
			return;
		}
		// Turns the bar position back into milliseconds, e.g. progressNum 25, duration 120000 and
		// max 100 give 30000.
		if (tab.equals("mp3")) {
			// A track whose player could not be created has no duration to scale by, so the drag
			// is ignored.
			if (audioMediaPlayer == null) {
				return;
			}
			progress = progressNum * audioMediaPlayer.getDuration()
					/ seekBar.getMax();
		} else {
			progress = (int) (progressNum * mediaPlayer.getLength() / seekBar
					.getMax());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 拖动进度条
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek runs once, when the drag ends, using the last target from onProgressChanged.
		if (tab.equals("mp3")) {
			if (audioMediaPlayer != null) {
				audioMediaPlayer.seekTo(progress);
			}
		} else {
			// On the LibVLC path the stored target is applied as the play time in milliseconds.
			mediaPlayer.setTime(progress);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both players are released because either path may have run during the activity's life.
		if (this.audioMediaPlayer != null) {
			this.audioMediaPlayer.reset();
			this.audioMediaPlayer.release();
			audioMediaPlayer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		libVLC.release();

		// Each polling thread leaves its loop at its next check, up to a second after this.
		isStop = false;
	}

}

/*
 * Adapter for downloads still in progress, mixing video and audio rows in one list indexed the
 * same way as the finished list. One audio download at a time can be shown live: the owner pushes
 * its key, bar value, size strings and rate text through the setters. The audio row whose url
 * matches the key shows those values instead of its stored ones. Video rows read progress and
 * status straight from their DownloadInfo.
 */
package com.talrivel.coursecc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.jcyikao.R;
import com.talrivel.service.DownloadService;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

/**
 * Downloads in progress: the video rows first (progress from DataSet), then the audio rows. The
 * audio being fetched (title: its url with '/' as '_') shows the audio service's progress, set
 * through the setters; the others show whether they failed, stopped or wait.
 */
public class DownloadingAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadInfo> videos;
    private List<Boolean> isAudio;
    private List<AudioDownloadInfo> audios;
    private ImageLoader imageLoader;
    /**
     * Key of the audio download shown live, matched against each audio url with every '/' replaced
     * by '_'.
     */
    private String title;
    /**
     * Printed with a % sign after it in the live row's status label.
     */
    private String speed;
    private String finalSum_M;
    /**
     * Progress-bar value for the live row, on the 0–100 scale set in getView.
     */
    private int number;
    private String total_M;

    public DownloadingAdapter(Context context, List<DownloadInfo> videos, List<Boolean> isAudio,
                              List<AudioDownloadInfo> audios) {
        this.context = context;
        this.videos = videos;
        this.isAudio = isAudio;
        this.audios = audios;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * None of the setters calls notifyDataSetChanged(), so new values appear only after the owner
     * redraws the list.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setFinalSum_M(String finalSum_M) {
        this.finalSum_M = finalSum_M;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTotal_M(String total_M) {
        this.total_M = total_M;
    }

    @Override
    public int getCount() {
        return isAudio.size();
    }

    @Override
    public Object getItem(int position) {
        // Same mapping as the finished list: audio position p reads audios.get(p - videos.size()).
        return isAudio.get(position) ? audios.get(position - videos.size()) : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloading268, null);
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
        // Set on every bind, so a recycled bar always uses the 0–100 scale that all progress
        // values here assume.
        viewHolder.mProgressBar.setMax(100);
        String image;
        if (isAudio.get(position)) {
            AudioDownloadInfo audio = audios.get(position - videos.size());
            viewHolder.course_name.setText(audio.getCourseName() + "(音频)");
            viewHolder.video_name.setText(audio.getParentName() + "-" + audio.getAudioName());
            // A url a/b/c.mp3 becomes a_b_c.mp3, and if that equals title the row shows the pushed
            // values. While title is still null, no row matches.
            if (audio.getUrl().replace("/", "_").equals(title)) {
                viewHolder.mProgressBar.setProgress(number);
                // Joins the two pushed size strings as done/total.
                viewHolder.progressText.setText(finalSum_M + "/" + total_M);
                viewHolder.progress.setText(speed + "%");
            } else {
                viewHolder.mProgressBar.setProgress(audio.getProgress());
                viewHolder.progressText.setText(audio.getOverallprogress());
                // A null erreo, or any value other than the two checked, falls through to 等待.
                viewHolder.progress.setText("error".equals(audio.getErreo()) ? "下载失败"
                        : "stop".equals(audio.getErreo()) ? "暂停" : "等待");
            }
            image = audio.getVideoImageUrl();
        } else {
            DownloadInfo video = videos.get(position);
            viewHolder.course_name.setText(video.getCourseName());
            viewHolder.video_name.setText(video.getParentName() + "-" + video.getVideoName());
            viewHolder.mProgressBar.setProgress(video.getProgress());
            viewHolder.progressText.setText(video.getProgressText());
            // Statuses are int constants of DownloadService compared with ==. DOWNLOADING shows
            // the percentage, PAUSE shows 暂停中, and any other value shows 等待.
            viewHolder.progress.setText(video.getStatus() == DownloadService.DOWNLOADING ? video.getProgress() + "%"
                    : video.getStatus() == DownloadService.PAUSE ? "暂停中" : "等待");
            image = video.getVideoImageUrl();
        }
        imageLoader.displayImage(Address.IMAGE_NET + image, viewHolder.mImageView, HttpUtils.getDisPlay());
        return convertView;
    }

    class ViewHolder {
        private ImageView mImageView;
        private TextView course_name;
        private TextView video_name;
        private ProgressBar mProgressBar;
        private TextView progressText;
        private TextView progress;
    }
}

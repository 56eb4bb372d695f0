/*
 * Adapter for the finished-downloads list, which mixes video and audio entries in one list. The
 * isAudio flags give the row count and each row's kind; a flag picks the source list, and the
 * position is turned into an index in it. getView binds the course name, a parent-dash-item label,
 * a progress text and a thumbnail loaded through the shared ImageLoader.
 */
package com.talrivel.coursecc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

/**
 * Finished downloads: the video rows first, then the audio rows (isAudio tells which a row is).
 */
public class DownloadedAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadInfo> videos;
    private List<AudioDownloadInfo> audios;
    /**
     * One flag per row, and its size is the row count. The indexing assumes every false flag comes
     * before every true one: exactly videos.size() false flags, then audios.size() true ones.
     */
    private List<Boolean> isAudio;
    private ImageLoader imageLoader;

    /**
     * The lists are kept, not copied, so the caller can change them and call
     * notifyDataSetChanged() to redraw.
     */
    public DownloadedAdapter(Context context, List<DownloadInfo> videos, List<AudioDownloadInfo> audios,
                             List<Boolean> isAudio) {
        this.context = context;
        this.videos = videos;
        this.audios = audios;
        this.isAudio = isAudio;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return isAudio.size();
    }

    @Override
    public Object getItem(int position) {
        // Audio rows are offset by the video count. With 3 videos and 2 audios the flags are
        // [f,f,f,t,t], and position 4 maps to audios.get(1).
        return isAudio.get(position) ? audios.get(position - videos.size()) : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder as the tag. Every view is rewritten below, so no
        // text from an earlier row remains.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download268, null);
            viewHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.downloading_image);
            viewHolder.video_name = (TextView) convertView.findViewById(R.id.video_name);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.downloading_progressText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String image;
        if (isAudio.get(position)) {
            AudioDownloadInfo audio = audios.get(position - videos.size());
            // Audio rows get the (音频) suffix and show the overall progress text; video rows show
            // their own progress text.
            viewHolder.course_name.setText(audio.getCourseName() + "(音频)");
            viewHolder.video_name.setText(audio.getParentName() + "-" + audio.getAudioName());
            viewHolder.progressText.setText(audio.getOverallprogress());
            image = audio.getVideoImageUrl();
        } else {
            DownloadInfo video = videos.get(position);
            viewHolder.course_name.setText(video.getCourseName());
            viewHolder.video_name.setText(video.getParentName() + "-" + video.getVideoName());
            viewHolder.progressText.setText(video.getProgressText());
            image = video.getVideoImageUrl();
        }
        // Thumbnails are relative paths prefixed with Address.IMAGE_NET, shown with the display
        // options from HttpUtils.getDisPlay().
        imageLoader.displayImage(Address.IMAGE_NET + image, viewHolder.mImageView, HttpUtils.getDisPlay());
        return convertView;
    }

    class ViewHolder {
        private ImageView mImageView;
        private TextView course_name;
        private TextView video_name;
        private TextView progressText;
    }
}

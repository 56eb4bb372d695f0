/*
 * Lists a user's course play history. Each row shows the course name, its logo, the last update
 * time and how far the course was studied, read from the local StudyRecord table. showImg switches
 * an edit state that shows or hides the check image on every row; getView reads the flag, so the
 * change appears when rows are bound again. Tapping a row's study area opens CourseDetailsLSVideo
 * with the course id, the kpoint id and whether a study record exists.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.application.DemoApplication;
import com.talrivel.coursels.CourseDetailsLSVideo;
import com.talrivel.download.database.dao.StudyRecordDao;
import com.talrivel.download.database.table.StudyRecord;
import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

public class PlayHistoryAdapter extends BaseAdapter {
    private ImageLoader imageLoader;

    private Context context;
    //历史记录列表
    private List<EntityCourse> historyList;
    //编辑状态
    private boolean flag;


    /**
     * @param context     context;
     * @param historyList 历史记录列表
     */
    public PlayHistoryAdapter(Context context, List<EntityCourse> historyList) {
        super();
        this.context = context;
        this.historyList = historyList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the EntityCourse at that position.
        return historyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stores the edit flag. getView reads it on each bind to show or hide imagecheck.
     */
    public void showImg(boolean flag) {
        this.flag = flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated with a null parent, so the parent does not supply layout
            // parameters for the layout's root.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_collection, null);
            viewHolder.logo = (ImageView) convertView
                    .findViewById(bokecc.livesdk.R.id.image);
            viewHolder.mName = (TextView) convertView
                    .findViewById(R.id.collection_titleText);
            viewHolder.mTime = (TextView) convertView
                    .findViewById(R.id.collection_keshifenlei);
            viewHolder.imagecheck = (ImageView) convertView
                    .findViewById(R.id.imagecheck);
            viewHolder.playHistory = (TextView) convertView
                    .findViewById(R.id.playHistory);
            viewHolder.playHistory_lin = (LinearLayout) convertView
                    .findViewById(R.id.playHistory_lin);
            viewHolder.history_study = (LinearLayout) convertView.findViewById(R.id.history_study);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The check image background and visibility are set on every bind, so a recycled row never
        // keeps its previous state.
        viewHolder.imagecheck.setBackgroundResource(R.drawable.collect_button);
        if (flag) {
            viewHolder.imagecheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imagecheck.setVisibility(View.GONE);
        }
        viewHolder.mName.setText(historyList.get(position).getCourseName());
        String time = historyList.get(position).getUpdateTime();
        // Splits updateTime on ":". For "d 10:30:45", x is ["d 10","30","45"], first is "d 10" and
        // second is "30". A value without ":" throws at x[1].
        String[] x = time.split(":");
        String first = x[0];
        String second = x[1];

        // second came from a split on ":", so it holds no ":" and arr always has second as its
        // only element.
        String arr[] = second.split(":");
        // The lookup key is the course's kpoint id, matched against the record's CourseId column.
        final StudyRecord record = getRecordByCourseId(String.valueOf(historyList.get(position).getKpointId()));
        if (record != null) {
            viewHolder.playHistory_lin.setVisibility(View.VISIBLE);
            String playTime = record.getLearnTo();
            // learnTo must have three ":"-separated parts or indexing fails. "00:05:09" shows
            // "学习至：05分09秒". "00:00:09" passes both checks, and the second setText overwrites the
            // first with "学习至：09秒".
            String[] playHistory = playTime.split(":");
            String hour = playHistory[0];
            String min = playHistory[1];
            String sec = playHistory[2];
            if (hour.equals("00")) {
                viewHolder.playHistory.setText("学习至：" + min + "分" + sec + "秒");
                if (min.equals("00")) {
                    viewHolder.playHistory.setText("学习至：" + sec + "秒");
                }
            } else {
                // The hour is shown as it is stored, as the minutes and seconds are, e.g. "12".
                viewHolder.playHistory.setText("学习至：" + hour + "时" + min + "分" + sec + "秒");
            }

        } else {
            viewHolder.playHistory.setText("学习至：00:00:00");
        }
        // Shows the text before the first ":" and the part after it, dropping any later parts. "d
        // 10:30:45" becomes "d 10:30 学习".
        viewHolder.mTime.setText(first + ":" + arr[0] + " 学习");
        // The image URL is the IMAGE_NET prefix plus the course's mobile logo path, drawn with the
        // shared display options from HttpUtils.
        imageLoader.displayImage(
                Address.IMAGE_NET
                        + historyList.get(position).getMobileLogo(),
                viewHolder.logo, HttpUtils.getDisPlay());
        // The listener is replaced on every bind, so a recycled row opens the course for its
        // current position. record is captured from this bind.
        viewHolder.history_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CourseDetailsLSVideo.class);
                intent.putExtra("courseId", historyList.get(position).getCourseId());
                intent.putExtra("playHistoryTab", true);
                // noRecord is put as true when a record was found and false otherwise.
                if (record != null) {
                    intent.putExtra("noRecord", true);
                } else {
                    intent.putExtra("noRecord", false);
                }
                intent.putExtra("HistoryKpointId", historyList.get(position).getKpointId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * unique() yields null when no row matches. Any exception from the query is printed and also
     * turned into null, so callers handle it like a missing record.
     */
    private StudyRecord getRecordByCourseId(String courseId) {
        DemoApplication.getInstance().getDaoSession();
        StudyRecordDao studyRecordDao = DemoApplication.getInstance().getDaoSession().getStudyRecordDao();
        try {
            return studyRecordDao.queryBuilder().where(StudyRecordDao.Properties.CourseId.eq(courseId)).unique();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    class ViewHolder {
        private ImageView logo;
        private TextView mName;
        private TextView mTime;
        private ImageView imagecheck;
        private TextView playHistory;
        private LinearLayout playHistory_lin;
        private LinearLayout history_study;
    }
}

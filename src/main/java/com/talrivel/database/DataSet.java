/*
 * Keeps an in-memory map of video download records, keyed by the video id as a string, mirrored
 * into the downloadinfo table through SyqDao. init must be called once before anything else: it
 * builds the helper, the map and the DAO, then loads every stored row into the map. The read
 * methods use only the map. Add, remove and update change the map and the table together inside a
 * block locked on the map. Dates travel to and from the table as text in the yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package com.talrivel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talrivel.entity.DownloadInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSet {

    /**
     * Created in init; no method here reads it, since all table access goes through dao.
     */
    private static DBOpenHelper sqLiteOpenHelper;
    /**
     * The key is the video id turned into a string, e.g. video 42 is stored under "42"; every
     * lookup method expects that same form.
     */
    private static Map<String, DownloadInfo> downloadInfoMap;
    private static SyqDao dao;
    private static final String DOWNLOADINFO = "downloadinfo";

    public static void init(Context context) {
        sqLiteOpenHelper = new DBOpenHelper(context);
        downloadInfoMap = new HashMap<String, DownloadInfo>();
        dao = new SyqDao(context);
        reloadData();
    }

    /**
     * Rows are put into the existing map without clearing it first. A reload replaces records with
     * the same video id and keeps entries whose rows are no longer in the table.
     */
    public static void reloadData() {
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Cursor cursor = dao.selectValueQuery(DOWNLOADINFO,
                    new String[]{"courseId", "parentId", "videoId", "courseName", "courseImageUrl", "parentName", "videoName", "videoImageUrl", "videoUrl", "progress", "progressText", "status", "createTime", "definition", "filePath"
                    }, null, null, null);

            // Any failure, such as a createTime that doesn't match the pattern, jumps to the catch
            // and ends the loop. Rows read before it stay in the map and later rows are skipped.
            while (cursor.moveToNext()) {
                Date d = formate.parse(cursor.getString(cursor.getColumnIndex("createTime")));
                // Values are passed in the same order as the column list above, with createTime
                // replaced by the parsed date d.
                DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndex("courseId")), cursor.getInt(cursor.getColumnIndex("parentId")), cursor.getInt(cursor.getColumnIndex("videoId")), cursor.getString(cursor.getColumnIndex("courseName")), cursor.getString(cursor.getColumnIndex("courseImageUrl")), cursor.getString(cursor.getColumnIndex("parentName")), cursor.getString(cursor.getColumnIndex("videoName")), cursor.getString(cursor.getColumnIndex("videoImageUrl")), cursor.getString(cursor.getColumnIndex("videoUrl")), cursor.getInt(cursor.getColumnIndex("progress")), cursor.getString(cursor.getColumnIndex("progressText")), cursor.getInt(cursor.getColumnIndex("status")), d, cursor.getInt(cursor.getColumnIndex("definition")), cursor.getString(cursor.getColumnIndex("filePath")));
                downloadInfoMap.put(info.getVideoId() + "", info);
            }
        } catch (Exception e) {
            Log.e("cursor error", e.getMessage());
        }
    }

    public static List<DownloadInfo> getDownloadInfos() {
        // Returns a fresh list, so callers can change it without touching the map; its order
        // follows the HashMap, not insertion or createTime.
        return new ArrayList<DownloadInfo>(downloadInfoMap.values());
    }

    public static boolean hasDownloadInfo(String videoId) {
        return downloadInfoMap.containsKey(videoId);
    }

    public static DownloadInfo getDownloadInfo(String videoId) {
        return downloadInfoMap.get(videoId);
    }

    public static void addDownloadInfo(DownloadInfo downloadInfo) {

        // The duplicate check, the map insert and the table insert happen under one lock, so two
        // threads adding the same video id can't both insert a row.
        synchronized (downloadInfoMap) {
            // An id already present leaves both the map and the table unchanged, even if the new
            // record's fields differ.
            if (downloadInfoMap.containsKey(downloadInfo.getVideoId() + "")) {
                return;
            }
            downloadInfoMap.put(downloadInfo.getVideoId() + "", downloadInfo);
            ContentValues values = new ContentValues();
            values.put("courseId", downloadInfo.getCourseId());
            values.put("parentId", downloadInfo.getParentId());
            values.put("videoId", downloadInfo.getVideoId());
            values.put("courseName", downloadInfo.getCourseName());
            values.put("courseImageUrl", downloadInfo.getCourseImageUrl());
            values.put("parentName", downloadInfo.getParentName());
            values.put("videoName", downloadInfo.getVideoName());
            values.put("videoImageUrl", downloadInfo.getVideoImageUrl());
            values.put("videoUrl", downloadInfo.getVideoUrl());
            values.put("progress", downloadInfo.getProgress());
            values.put("progressText", downloadInfo.getProgressText());
            values.put("status", downloadInfo.getStatus());
            values.put("definition", downloadInfo.getDefinition());
            values.put("parentName", downloadInfo.getParentName());
            values.put("filePath", downloadInfo.getFilePath());
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put("createTime", formate.format(downloadInfo.getCreateTime()));

            dao.insertValue(DOWNLOADINFO, values);
        }
    }

    /**
     * An unknown id leaves the map as it was; the table delete uses the same string as its where
     * argument.
     */
    public static void removeDownloadInfo(String videoId) {
        synchronized (downloadInfoMap) {
            downloadInfoMap.remove(videoId);
            dao.deleteValue(DOWNLOADINFO, "videoId = ?", new String[]{videoId});
        }
    }

    /**
     * The map entry is keyed by the record's own video id, while the table row is chosen by the
     * videoId argument. When the two differ, the map gains an entry under the new id and the row
     * with the old id is rewritten.
     */
    public static void updateDownloadInfo(DownloadInfo downloadInfo, String videoId) {

        synchronized (downloadInfoMap) {
            // The map is updated before the table write. If the write throws, the map keeps the
            // new record and only the log shows the failure.
            downloadInfoMap.put(downloadInfo.getVideoId() + "",
                    downloadInfo);
            try {

                ContentValues content = new ContentValues();

                // Id columns are written here as strings, while addDownloadInfo stores the int
                // values directly.
                content.put("courseId", downloadInfo.getCourseId() + "");
                content.put("parentId", downloadInfo.getParentId() + "");
                content.put("videoId", downloadInfo.getVideoId() + "");
                content.put("courseName", downloadInfo.getCourseName());
                content.put("courseImageUrl",
                        downloadInfo.getCourseImageUrl());
                content.put("parentName", downloadInfo.getParentName());
                content.put("videoName", downloadInfo.getVideoName());
                content.put("videoImageUrl",
                        downloadInfo.getVideoImageUrl());
                content.put("videoUrl", downloadInfo.getVideoUrl());
                content.put("progress", downloadInfo.getProgress());
                content.put("progressText",
                        downloadInfo.getProgressText());
                content.put("status", downloadInfo.getStatus());
                content.put("definition", downloadInfo.getDefinition());
                content.put("parentName", downloadInfo.getParentName());
                content.put("filePath", downloadInfo.getFilePath());
                SimpleDateFormat formate = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                content.put("createTime", formate.format(downloadInfo
                        .getCreateTime()));
                dao.updateValue(DOWNLOADINFO, content,
                        "videoId = ?", new String[]{videoId});

            } catch (Exception e) {
                Log.i("infd", "savederror");
                Log.e("db error", e.getMessage());
            }
        }
    }

}

/*
 * Keeps an in-memory map of audio download entries keyed by url and mirrors each change into the
 * audio table through AudioSyqDao. init must run once before any other method, because every other
 * method uses the map or the dao that it creates; it then fills the map from the table. Writers
 * lock on the map so that a map change and its matching database write happen together. Reads go
 * to the map alone and never touch the database. AudioDownloadService reads its queue from here
 * and writes status and error text back through updateDownloadInfo.
 */
package com.talrivel.audio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioDataSet {
    /**
     * Table name passed to every dao call; it matches the table that AudioDatabase creates.
     */
    private static final String DOWNLOADINFO = "audio";

    private static AudioDatabase sqLiteOpenHelper;
    /**
     * Cache keyed by url. getDownloadInfos hands out these same entry objects, so a caller that
     * changes one has changed the cached entry even before it calls updateDownloadInfo.
     */
    private static Map<String, AudioDownloadInfo> audioDownloadInfoMap;

    private static AudioSyqDao dao;

    public static void init(Context context) {
        sqLiteOpenHelper = new AudioDatabase(context);
        audioDownloadInfoMap = new HashMap<>();
        dao = new AudioSyqDao(context);
        reloadData();
    }

    /**
     * Adds every row to the map without clearing it first. Entries missing from the table stay
     * cached, and a row whose url is already cached replaces that entry; with two rows of the same
     * url, the later row read wins. Any exception ends the loop, keeps the rows read so far and is
     * only logged.
     */
    public static void reloadData() {
        try {
            Cursor cursor = dao.selectValueQueryAudio(DOWNLOADINFO, new String[]{
                    "url",
                    "audioName",
                    "status",
                    "progress",
                    "courseName",
                    "videoImageUrl",
                    "parentName",
                    "fileType",
                    "Overallprogress",
                    "erreo",
                    "teacherName",
                    "playcount",
                    "parentId"}, null, null, null);
            while (cursor.moveToNext()) {
                AudioDownloadInfo downloadInfo = new AudioDownloadInfo(
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getString(cursor.getColumnIndex("audioName")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("progress")),
                        cursor.getString(cursor.getColumnIndex("courseName")),
                        cursor.getString(cursor.getColumnIndex("videoImageUrl")),
                        cursor.getString(cursor.getColumnIndex("parentName")),
                        cursor.getString(cursor.getColumnIndex("fileType")),
                        cursor.getString(cursor.getColumnIndex("Overallprogress")),
                        cursor.getString(cursor.getColumnIndex("erreo")),
                        cursor.getString(cursor.getColumnIndex("teacherName")),
                        cursor.getInt(cursor.getColumnIndex("playcount")),
                        cursor.getInt(cursor.getColumnIndex("parentId"))
                );
                audioDownloadInfoMap.put(downloadInfo.getUrl(), downloadInfo);
                Log.i("lala", "1reloadData");
            }
        } catch (Exception e) {
            Log.e("cursor error", e.getMessage());
        }
    }

    /**
     * Returns a new list, so the caller may add or remove items without touching the cache; the
     * order is whatever the HashMap yields.
     */
    public static List<AudioDownloadInfo> getDownloadInfos() {
        return new ArrayList<>(audioDownloadInfoMap.values());
    }

    public static boolean hasDownloadInfo(String url) {
        return audioDownloadInfoMap.containsKey(url);
    }

    /**
     * A url that is already cached is ignored entirely: neither the map nor the table changes, so
     * a second add cannot insert another row for it.
     */
    public static void addDownloadInfo(AudioDownloadInfo downloadInfo) {
        synchronized (audioDownloadInfoMap) {
            if (audioDownloadInfoMap.containsKey(downloadInfo.getUrl()))
                return;
            audioDownloadInfoMap.put(downloadInfo.getUrl(), downloadInfo);
            ContentValues values = new ContentValues();
            values.put("url", downloadInfo.getUrl());
            values.put("audioName", downloadInfo.getAudioName());
            values.put("status", downloadInfo.getStatus());
            values.put("progress", downloadInfo.getProgress());
            values.put("courseName", downloadInfo.getCourseName());
            values.put("videoImageUrl", downloadInfo.getVideoImageUrl());
            values.put("parentName", downloadInfo.getParentName());
            values.put("fileType", downloadInfo.getFileType());
            values.put("Overallprogress", downloadInfo.getOverallprogress());
            values.put("erreo", downloadInfo.getErreo());
            values.put("teacherName", downloadInfo.getTeacherName());
            values.put("playcount", downloadInfo.getPlaycount());
            values.put("parentId", downloadInfo.getParentId());
            dao.insertValueAudio(DOWNLOADINFO, values);
        }
    }

    /**
     * Deletes every row with that url, not just one; an unknown url changes nothing.
     */
    public static void removeDownloadInfo(String url) {
        synchronized (audioDownloadInfoMap) {
            audioDownloadInfoMap.remove(url);
            dao.deleteValueAudio(DOWNLOADINFO, "url = ?", new String[]{url});
        }
    }

    /**
     * urlString picks the row to rewrite, while the map is keyed by the entry's own url. Normally
     * both are the same. If they differ, the row takes the new url and the map holds the entry
     * under the new key, with the old key left in place.
     */
    public static void updateDownloadInfo(AudioDownloadInfo downloadInfo, String urlString) {
        synchronized (audioDownloadInfoMap) {
            // The map changes before the database write and stays changed if that write throws,
            // because the catch below only logs.
            audioDownloadInfoMap.put(downloadInfo.getUrl(), downloadInfo);
            try {
                ContentValues values = new ContentValues();
                values.put("url", downloadInfo.getUrl());
                values.put("audioName", downloadInfo.getAudioName());
                values.put("status", downloadInfo.getStatus());
                values.put("progress", downloadInfo.getProgress());
                values.put("courseName", downloadInfo.getCourseName());
                values.put("videoImageUrl", downloadInfo.getVideoImageUrl());
                values.put("parentName", downloadInfo.getParentName());
                values.put("fileType", downloadInfo.getFileType());
                values.put("Overallprogress", downloadInfo.getOverallprogress());
                values.put("erreo", downloadInfo.getErreo());
                values.put("teacherName", downloadInfo.getTeacherName());
                values.put("playcount", downloadInfo.getPlaycount());
                values.put("parentId", downloadInfo.getParentId());
                dao.updateValueAudio(DOWNLOADINFO, values, "url = ?", new String[]{urlString});
            } catch (Exception e) {
                Log.i("infd", "savederror");
                Log.e("db error", e.getMessage());
            }
        }
    }
}

/*
 * Keeps a static in-memory map of OwnDownloadInfo records keyed by videoId and mirrors it in the
 * Own table through OwnSyqDao. init must run first, because it creates the map and the DAO that
 * every other method uses, and then fills the map from the table. Add, remove and update change
 * the map and the table together while holding the map's lock. reloadData and the read methods
 * take no lock. Callers get snapshot lists, never the map itself.
 */
package com.talrivel.course96k.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnDataSet {

	/**
	 * Name of the table every query here targets; it matches the table that OwnDatabase creates.
	 */
	private static final String DOWNLOADINFO = "Own";
	/**
	 * Cache keyed by videoId; the writing methods synchronize on this object.
	 */
	private static Map<String, OwnDownloadInfo> audioDownloadInfoMap;
	private static OwnSyqDao dao;
	private static OwnDatabase sqLiteOpenHelper;

	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context) {
		sqLiteOpenHelper = new OwnDatabase(context);
		audioDownloadInfoMap = new HashMap<>();
		dao = new OwnSyqDao(context);
		// Runs after the DAO is created, because reloadData queries through it.
		reloadData();
	}

	/**
	 * 装载下载列表的数据
	 */
	public static void reloadData() {
		try {
			// Reads every row with no filter or ordering; any failure is caught below and leaves
			// the map with whatever rows were loaded before it.
			Cursor cursor = dao.selectValueQueryAudio(DOWNLOADINFO, new String[] { "url","Name","status","progress","courseName","videoImageUrl","parentName","fileType","Overallprogress","erreo","teacherName","playcount","parentId","videoId"}, null,null, null);
			while (cursor.moveToNext()) {
					OwnDownloadInfo ownDownloadInfo = new OwnDownloadInfo(
							cursor.getString(cursor.getColumnIndex("url")),
							cursor.getString(cursor.getColumnIndex("Name")),
							cursor.getString(cursor.getColumnIndex("status")),
							cursor.getInt(cursor.getColumnIndex("progress")),
							cursor.getString(cursor.getColumnIndex("courseName")),
							cursor.getString(cursor.getColumnIndex("videoImageUrl")),
							cursor.getString(cursor.getColumnIndex("parentName")),
							cursor.getString(cursor.getColumnIndex("fileType")),
							cursor.getString(cursor.getColumnIndex("Overallprogress")),
							cursor.getString(cursor.getColumnIndex("erreo")),
							cursor.getString(cursor.getColumnIndex("teacherName")),
							cursor.getInt(cursor.getColumnIndex("playcount")),
							cursor.getInt(cursor.getColumnIndex("parentId")),
							cursor.getString(cursor.getColumnIndex("videoId")));
					// Rows sharing a videoId collapse to one entry, and the last row read wins;
					// entries already in the map are kept, since the map is not cleared first.
					audioDownloadInfoMap.put(ownDownloadInfo.getVideoId(), ownDownloadInfo);
					Log.i("lala", "1reloadData");
			}
		} catch (Exception e) {
			Log.e("cursor error", e.getMessage());
		}
	}

	/**
	 * 获得下载信息列表
	 * @return
	 */
	public static List<OwnDownloadInfo> getDownloadInfos() {
		// Returns a new list of the cached values, so callers can change it without touching the
		// map; the order follows HashMap iteration, not insertion.
		return new ArrayList<>(audioDownloadInfoMap.values());
	}
		/**
		 * 是否存在此下载信息
		 * @param videoId
		 * @return
		 */
		public static boolean hasDownloadInfo(String videoId) {
			return audioDownloadInfoMap.containsKey(videoId);
		}

		/**
		 * 增加一条新的下载信息
		 * @param ownDownloadInfo
		 */
		public static void addDownloadInfo(OwnDownloadInfo ownDownloadInfo) {
			synchronized (audioDownloadInfoMap) {
				// A record whose videoId is already cached is ignored: it neither replaces the
				// entry nor inserts a row, so changes must go through updateDownloadInfo.
				if (audioDownloadInfoMap.containsKey(ownDownloadInfo.getVideoId()))
					return;
				audioDownloadInfoMap.put(ownDownloadInfo.getVideoId(), ownDownloadInfo);
				ContentValues values = new ContentValues();
				values.put("url", ownDownloadInfo.getUrl());
				values.put("Name", ownDownloadInfo.getName());
				values.put("status", ownDownloadInfo.getStatus());
				values.put("progress", ownDownloadInfo.getProgress());
				values.put("courseName", ownDownloadInfo.getCourseName());
				values.put("videoImageUrl", ownDownloadInfo.getVideoImageUrl());
				values.put("parentName", ownDownloadInfo.getParentName());
				values.put("fileType", ownDownloadInfo.getFileType());
				values.put("Overallprogress", ownDownloadInfo.getOverallprogress());
				values.put("erreo", ownDownloadInfo.getErreo());
				values.put("teacherName", ownDownloadInfo.getTeacherName());
				values.put("playcount", ownDownloadInfo.getPlaycount());
				values.put("parentId", ownDownloadInfo.getParentId());
				values.put("videoId", ownDownloadInfo.getVideoId());
				dao.insertValueAudio(DOWNLOADINFO, values);
				Log.i("xm", ownDownloadInfo.getVideoId() + "xmmmm");
			}
		}
			/**
			 * 删除一条下载信息
			 * @param uid
			 */
			public static void removeDownloadInfo(String uid) {
				synchronized (audioDownloadInfoMap) {
					audioDownloadInfoMap.remove(uid);
					// Deletes every row whose videoId equals uid; an unknown uid changes neither
					// the map nor the table.
					dao.deleteValueAudio(DOWNLOADINFO, "videoId" + " = ?", new String[] { uid });
				}
			}

		/**
		 * 更新下载信息
		 * @param ownDownloadInfo
		 * @param key
		 */
		public static void updateDownloadInfo(OwnDownloadInfo ownDownloadInfo, String key) {
			synchronized (audioDownloadInfoMap) {
				// The entry is stored under key, not under the record's own videoId; if the two
				// differ, the row found by key gets the new videoId while the map keeps the old
				// key.
				audioDownloadInfoMap.put(key, ownDownloadInfo);
				try {
					ContentValues values = new ContentValues();
					values.put("url", ownDownloadInfo.getUrl());
					values.put("Name", ownDownloadInfo.getName());
					values.put("status", ownDownloadInfo.getStatus());
					values.put("progress", ownDownloadInfo.getProgress());
					values.put("courseName", ownDownloadInfo.getCourseName());
					values.put("videoImageUrl", ownDownloadInfo.getVideoImageUrl());
					values.put("parentName", ownDownloadInfo.getParentName());
					values.put("fileType", ownDownloadInfo.getFileType());
					values.put("Overallprogress", ownDownloadInfo.getOverallprogress());
					values.put("erreo", ownDownloadInfo.getErreo());
					values.put("teacherName", ownDownloadInfo.getTeacherName());
					values.put("playcount", ownDownloadInfo.getPlaycount());
					values.put("parentId", ownDownloadInfo.getParentId());
					values.put("videoId", ownDownloadInfo.getVideoId());
					// Only rows already holding videoId key change; when none exists nothing is
					// inserted, though the map was already updated above.
					dao.updateValueAudio(DOWNLOADINFO, values, "videoId" + " = ?", new String[] { key });
				} catch (Exception e) {
					// Database errors are logged and swallowed, and the map change stays in place.
					Log.i("infd", "savederror");
					Log.e("db error", e.getMessage());
				}
			}
		}

}

/*
 * Creates the SQLite file "268xue.db" at version 1 with a single download table, downLoadInFo,
 * built the first time the file is opened.
 */
package com.talrivel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建
 * */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static int VERSION = 1;

	// 下载信息表
	private String download_tableName = "downloadinfo";
	// 下载表
	private String downLoadName = "downLoadInFo";
	
	/**
	 * VERCHAR is not a SQLite keyword, but because it contains "CHAR", SQLite gives these columns
	 * TEXT affinity.
	 */
	private String mySql = "CREATE TABLE IF NOT EXISTS " 
			+ downLoadName
			+ "(" 
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "courseId INTEGER, " 
			+ "parentId INTEGER, "
			+ "videoId INTEGER, " 
			+ "courseName VERCHAR, " 
			+ "courseImageUrl VERCHAR, " 
			+ "parentName VERCHAR, "
			+ "videoName VERCHAR, " 
			+ "videoUrl VERCHAR, " 
			+ "videoImageUrl VERCHAR, "
			+ "progress INTEGER, " 
			+ "progressText VERCHAR, "
			+ "status INTEGER, " 
			+ "createTime DATETIME, " 
			+ "definition INTEGER,"
			+ "filePath VERCHAR)";

	public DBOpenHelper(Context context) {
		// onCreate runs only when this database file does not exist yet; raising VERSION makes the
		// helper call onUpgrade instead.
		super(context, "268xue.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(mySql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

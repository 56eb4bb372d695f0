/*
 * Opens the 268Own.db SQLite file at schema version 1 and, on first creation, builds the Own table
 * that OwnDataSet reads and writes through OwnSyqDao.
 */
package com.talrivel.course96k.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OwnDatabase extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	public OwnDatabase(Context context){
		super(context, "268Own.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// videoId has no unique constraint, so only OwnDataSet's map check keeps duplicates out;
		// IF NOT EXISTS leaves an existing table untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS Own(id INTEGER PRIMARY KEY AUTOINCREMENT,url VARCHAR(400),Name VARCHAR(255),status INTEGER,progress INTEGER,courseName VARCHAR(255),videoImageUrl VARCHAR(255),parentName VARCHAR(255),fileType VARCHAR(255),Overallprogress VARCHAR(255),erreo VARCHAR(255),teacherName VARCHAR(255),playcount INTEGER,parentId INTEGER,videoId VARCHAR(255))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

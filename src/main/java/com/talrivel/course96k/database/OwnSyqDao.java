/*
 * Wraps the basic SQLite operations on OwnDatabase and fetches a readable or writable database on
 * each call. It returns SQLite's own results: a row id, an affected row count or an open cursor.
 */
package com.talrivel.course96k.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OwnSyqDao {
	/**
	 * Static, so each new OwnSyqDao replaces the helper used by every existing instance.
	 */
	private static OwnDatabase helper;
	  private SQLiteDatabase db;
	  private Context mContext;
	  public OwnSyqDao(Context context){
	  	mContext = context;
	  	helper = new OwnDatabase(mContext);
	  }
	  public long insertValueAudio(String table, ContentValues values){
	  	db = helper.getWritableDatabase();
	  	return db.insert(table, null, values);
	  }
	  /**
	   * Runs caller-supplied SQL with ? placeholders bound from selectionArgs; the caller owns the
	   * returned cursor and must close it.
	   */
	  public Cursor selectValueRawAudio(String sql,  String[] selectionArgs){
		  	db = helper.getReadableDatabase();
		  	 return db.rawQuery(sql, selectionArgs);
		  }
	  public Cursor selectValueQueryAudio(String table, String[] columns, String selection, String[] selectionArgs, String orderBy){
		  	db = helper.getReadableDatabase();
		  	 return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		  }
	  public int updateValueAudio(String table, ContentValues values, String whereClause, String[] whereArgs){
	  	db = helper.getWritableDatabase();
	  	return db.update(table, values, whereClause, whereArgs);
	  }
	  public int deleteValueAudio(String table, String whereClause, String[] whereArgs){
	  	db = helper.getWritableDatabase();
	  	return db.delete(table, whereClause, whereArgs);
	  }
}

/*
 * Thin wrapper over DBOpenHelper: each method opens a readable or writable database, stores it in
 * db, and returns the raw SQLite result, such as a row id, an affected-row count or an open
 * Cursor.
 */
package com.talrivel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SyqDao {
	private Context mContext;
	/**
	 * Static, so each new SyqDao replaces the helper shared by all instances.
	 */
	private static DBOpenHelper helper;
	private SQLiteDatabase db;

	public SyqDao(Context context) {
		mContext = context;
		helper = new DBOpenHelper(mContext);
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertValue(String tableName, ContentValues values) {
		db = helper.getWritableDatabase();
		return db.insert(tableName, null, values);
	}

	/**
	 * The returned Cursor is left open; the caller must close it.
	 */
	public Cursor selectValueRaw(String sql, String[] selectionArgs) {
		db = helper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor selectValueQuery(String table, String[] columns, String sql,
			String[] selectionArgs, String orderBy) {
		db = helper.getReadableDatabase();
		return db.query(table, columns, sql, selectionArgs, null, null,
				orderBy);
	}

	public int updateValue(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		return db.update(table, values, whereClause, whereArgs);
	}

	public int deleteValue(String table, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		return db.delete(table, whereClause, whereArgs);
	}
}

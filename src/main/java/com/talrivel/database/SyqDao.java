package com.talrivel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SyqDao {
	private Context mContext;
	/**
	 * The helper is static, so each new SyqDao replaces the helper used by all instances.
	 */
	private static DBOpenHelper helper;
	private SQLiteDatabase db;

	public SyqDao(Context context) {
		mContext = context;
		helper = new DBOpenHelper(mContext);
	}

	/**
	 * SQLite's insert returns -1 when the row cannot be inserted.
	 */
	public long insertValue(String tableName, ContentValues values) {
		long rowId = 0;
		db = helper.getWritableDatabase();
		rowId = db.insert(tableName, null, values);
		return rowId;
	}

	/**
	 * The caller owns the returned cursor and must close it. The arguments bind to "?"
	 * placeholders in order.
	 */
	public Cursor selectValueRaw(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		db = helper.getReadableDatabase();
		cursor = db.rawQuery(sql, selectionArgs);
		return cursor;
	}

	public Cursor selectValueQuery(String table, String[] columns, String sql,
			String[] selectionArgs, String orderBy) {
		Cursor cursor = null;
		db = helper.getReadableDatabase();
		cursor = db.query(table, columns, sql, selectionArgs, null, null,
				orderBy);
		return cursor;
	}

	/**
	 * Returns the number of rows changed. It is 0 when the where clause matches nothing.
	 */
	public int updateValue(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int result = 0;
		db = helper.getWritableDatabase();
		result = db.update(table, values, whereClause, whereArgs);
		return result;
	}

	/**
	 * A null where clause deletes every row in the table.
	 */
	public int deleteValue(String table, String whereClause, String[] whereArgs) {
		int result = 0;
		db = helper.getWritableDatabase();
		result = db.delete(table, whereClause, whereArgs);
		return result;
	}
}

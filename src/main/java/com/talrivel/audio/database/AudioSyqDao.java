/*
 * Thin wrapper over the audio database. Each call fetches a readable or writable handle from the
 * shared helper and runs one insert, query, raw query, update or delete. It returns SQLite's own
 * result: a row id, a cursor or a row count.
 */
package com.talrivel.audio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AudioSyqDao {

	private SQLiteDatabase db;
	/**
	 * Static, so constructing a new dao replaces the helper that every instance uses.
	 */
	private static AudioDatabase helper;
	private Context mContext;

	public AudioSyqDao(Context context) {
		this.mContext = context;
		helper = new AudioDatabase(mContext);
	}

	public long insertValueAudio(String table, ContentValues values) {

		db = helper.getWritableDatabase();
		return db.insert(table, null, values);
	}

	public Cursor selectValueRawAudio(String sql, String[] args) {

		db = helper.getReadableDatabase();
		return db.rawQuery(sql, args);
	}

	public Cursor selectValueQueryAudio(String table, String[] columns, String selection, String[] selectArgs,
                                        String orderBy) {

		// No grouping is applied; only the selection, its arguments and the order are passed on,
		// and the cursor is returned unread.
		db = helper.getReadableDatabase();
		return db.query(table, columns, selection, selectArgs, null, null, orderBy);
	}

	public int updateValueAudio(String table, ContentValues values, String whereClause, String[] whereArgs) {

		db = helper.getWritableDatabase();
		return db.update(table, values, whereClause, whereArgs);
	}

	public int deleteValueAudio(String table, String whereClause, String[] whereArgs) {

		db = helper.getWritableDatabase();
		return db.delete(table, whereClause, whereArgs);
	}
}

/*
 * Opens the version-1 SQLite file 268audio.db and, when the file is first created, makes the audio
 * table whose columns match those that AudioDataSet reads and writes.
 */
package com.talrivel.audio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AudioDatabase extends SQLiteOpenHelper {
    static final String dbName = "268audio.db";
    private static final int VERSION = 1;

    public AudioDatabase(Context context) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills the id column. url has no unique constraint, so nothing in the table stops
        // two rows with the same url; AudioDataSet.addDownloadInfo skips urls that are already
        // cached.
        final String SQL_CREATE_TABLE_AUDIO = "CREATE TABLE IF NOT EXISTS audio(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url VARCHAR(400)," +
                "audioName VARCHAR(255)," +
                "status VARCHAR(400)," +
                "progress INTEGER," +
                "courseName VARCHAR(255)," +
                "videoImageUrl VARCHAR(255)," +
                "parentName VARCHAR(255)," +
                "fileType VARCHAR(255)," +
                "Overallprogress VARCHAR(255)," +
                "erreo VARCHAR(255)," +
                "teacherName VARCHAR(255)," +
                "playcount INTEGER," +
                "parentId INTEGER)";

        db.execSQL(SQL_CREATE_TABLE_AUDIO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

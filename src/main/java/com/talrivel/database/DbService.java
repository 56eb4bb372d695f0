/*
 * Wraps one greenDAO session as a process-wide singleton and exposes read, write and delete calls
 * on the note table. getInstance must run first, because it binds the shared session and note DAO
 * that every other method reads. The per-id getters each query on the Id property, return one
 * field of the first matching row, and fall back to a fixed string when no row matches.
 */
package com.talrivel.database;

import android.content.Context;
import android.util.Log;

import com.example.speedchat.greendao.DaoSession;
import com.example.speedchat.greendao.Note;
import com.example.speedchat.greendao.NoteDao;
import com.talrivel.application.DemoApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作服务类
 */
public class DbService{

	private static Context appContext;

	private static DbService instance;

	/**
	 * note表操作句柄
	 */
	private NoteDao noteDao;
	/**
	 * 数据库操作句柄
	 */
	private DaoSession mDaoSession;

	private static final String TAG = DbService.class.getSimpleName();

	private DbService() {
	}

	public static DbService getInstance(Context c) {
		// Only the first call creates the instance and reads the session; later calls return that
		// same instance and ignore c.
		if (null == instance) {
			instance = new DbService();
			if (null == appContext) {
				appContext = c.getApplicationContext();
			}
			instance.mDaoSession = DemoApplication.getDaoSession(c);
			instance.noteDao = instance.mDaoSession.getNoteDao();
		}
		return instance;
	}

	

	/**
	 * 按id获取noteDao表数据
	 */
	public Note loadNote(long id) {
		return this.noteDao.load(id);
	}

	public List<Note> loadAllNote() {
		return this.noteDao.loadAll();
	}

	public List<Note> queryNote(String where, String... params) {
		// The values in params fill the clause's ? placeholders in order.
		return this.noteDao.queryRaw(where, params);
	}

	public long saveNote(Note note) {
		// Inserts the note when its key is new and otherwise overwrites the stored row; the
		// returned long is the row id.
		return this.noteDao.insertOrReplace(note);
	}
	
	/**
	 * 倒序返回noteDao表所有数据
	 */
	public List<Note> loadAllSession () {
		List<Note> sessions = new ArrayList<Note>();
		List<Note> tmpSessions = noteDao.loadAll();
		int len = tmpSessions.size();
		// Walks from the last index down to zero, so loadAll's [A, B, C] becomes [C, B, A]; an
		// empty table gives an empty list.
		for (int i = len-1 ; i >= 0; i--) {
			sessions.add(tmpSessions.get(i));
		}
		return sessions;
	}
	
	/**
	 * 通过id查询表数据 获取上次播放时间
	 */
	public String getTypeId(long cityId) {
		QueryBuilder<Note> qb = noteDao.queryBuilder();
		qb.where(NoteDao.Properties.Id.eq(cityId));
		// When no row matches, the method returns the default string instead of null.
		if (qb.list().size() > 0) {
			return qb.list().get(0).getTime();
		} else {
			return "00:00";
		}
	}

	/**
	 * 通过id查询表数据 获取comment字段
	 */
	public String getPlayTime(long cityId) {
		QueryBuilder<Note> qb = noteDao.queryBuilder();
		qb.where(NoteDao.Properties.Id.eq(cityId));
		if (qb.list().size() > 0) {
			return qb.list().get(0).getComment();
		} else {
			return "1000";
		}
	}

	/**
	 * 通过id查询表数据 获取播放方式
	 */
	public String getPlayType(long cityId) {
		QueryBuilder<Note> qb = noteDao.queryBuilder();
		qb.where(NoteDao.Properties.Id.eq(cityId));
		if (qb.list().size() > 0) {
			// 代表存在
			Log.i("lala", qb.list().get(0).getText() + "------if数据库");
			return qb.list().get(0).getText();
		} else {
			// 代表不存在
			Log.i("lala", "268Video------else数据库");
			return "268Video";
		}

	}

	/**
	 * 通过id查询表中是否存在该记录
	 */
	public Boolean getCourseId(int cityId) {
		QueryBuilder<Note> qb = noteDao.queryBuilder();
		// The int id is widened to long for the comparison, and the method returns true when at
		// least one row matches.
		qb.where(NoteDao.Properties.Id.eq(cityId));
		if (qb.list().size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 删除noteDao表所有记录
	 */
	public void deleteAllNote() {
		this.noteDao.deleteAll();
	}

	/**
	 * 删除noteDao表指定的记录
	 */
	public void deleteNote(long id) {
		this.noteDao.deleteByKey(id);
		Log.i(TAG, "delete");
	}

}

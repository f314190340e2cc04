/*
 * Static SQLite access for statistics events: a lazily built EventDbHelper backs loading, deletion
 * by id range and batch insert on the events table. Each method catches Throwable so callers on
 * background threads get no exception. A failure shows up only as a null list or as rows left
 * unchanged. loadEvents rebuilds each row as a StatEvent and parses the params column from JSON
 * text.
 */
package com.cytavo.positioninvite.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 由于是异步线程，尽量不要抛出异常，各个接口都尽力捕获。
 */
public class EventDatabase {

	/**
	 * 延时初始化
	 */
	private static SQLiteOpenHelper dbHelper;

	/**
	 * If construction throws, dbHelper stays null and null is returned; the caller then fails
	 * inside its own catch.
	 */
	private static SQLiteOpenHelper getDbHelper() {
		try {
			if (dbHelper == null) {
				dbHelper = new EventDbHelper(PositionInviteApplication.getInstance());
			}
		} catch (Throwable e) {
		}
		return dbHelper;
	}

	public static List loadEvents(int limit) {
		try {
			// "limit 0,N" reads at most N rows from offset 0 with no order by; for example, a
			// limit of 1000 yields up to 1000 rows.
			String sql = "select * from " + "events" + " limit 0," + limit;
			SQLiteDatabase db = getDbHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List infos = new ArrayList(cursor.getCount());
				while (cursor.moveToNext()) {
					// Column indexes follow the create order in EventDbHelper: 0 id, 1 event, 2
					// params, 3 time, 4 uid.
					JSONObject jp = JSONObject.parseObject(cursor.getString(2));
					infos.add(new StatEvent(cursor.getLong(0), cursor.getString(1), jp, cursor.getLong(3), cursor.getLong(4)));
				}
				cursor.close();
				return infos;
			}
		} catch (Throwable e) {
			// 可以不做极端处理，未处理的表示读取失败
		}
		// null means there was no cursor or the read failed; an empty list means the table has no
		// rows.
		return null;
	}

	public static void deleteEvents(long start, long end) {
		// Both bounds are inclusive, and the ids go into the SQL as plain long values.
		String sql = "delete from " + "events" + " where id>=" + start + " and id<=" + end;
		try {
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			db.execSQL(sql);
		} catch (Throwable e) {
			// 无须处理
		}
	}

	/**
	 * Each insert has its own catch, so one failing row does not stop the rest; a failure outside
	 * those catches (no database, a null params) ends the save without throwing.
	 */
	public static void saveEvents(List events) {
		ContentValues cv;
		try {
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			for (StatEvent statEvent : (List<StatEvent>) events) {
				cv = new ContentValues();
				cv.put("event", statEvent.getEvent());
				cv.put("params", statEvent.getParams().toJSONString());
				cv.put("time", statEvent.getTime());
				cv.put("uid", statEvent.getUid());
				try{
					db.insert("events", null, cv);
					Logger.logDebug("EventDatabase", "数据插入数据库了.......");
				}catch(Throwable e){
					
				}
			}
		} catch (Throwable e) {
			// 无须处理
		}
	}
}

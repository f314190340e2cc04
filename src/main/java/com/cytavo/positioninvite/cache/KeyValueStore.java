/*
 * Wraps one SQLite keyValues table per cache name, storing JSON objects as strings under keys that
 * subclasses derive with buildKey after filtering with isValid. The database handle opens lazily
 * and reopens when found closed. Bulk writes follow beginTransaction, the inserts, commit, then
 * endTransaction in a finally block. When replaceAll wraps insertAll, the inner calls nest inside
 * the outer transaction, so both succeed or fail together.
 */
package com.cytavo.positioninvite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

abstract class KeyValueStore {
	private String cacheName;
	private SQLiteDatabase database;

	public KeyValueStore(String name) {
		this.cacheName = name;
	}

	/**
	 * A new helper is built whenever the cached handle is null or closed; otherwise the same
	 * handle is reused.
	 */
	private SQLiteDatabase getDatabase() {
		SQLiteDatabase db;
		if ((this.database == null) || (!this.database.isOpen())) {
			db = new KeyValueOpenHelper(this, this.cacheName)
					.getWritableDatabase();
			this.database = db;
		} else {
			db = this.database;
		}
		return db;
	}

	void deleteKey(String key) {
		getDatabase().delete("keyValues", "key=?", new String[] { key });
	}

	public void put(String key, String value) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues(2);
		values.put("key", key);
		values.put("value", value);
		// replace removes any row with the same primary key before inserting, so put serves both
		// for new keys and for overwrites.
		db.replace("keyValues", null, values);
	}

	void saveAll(JSONObject[] objects) {
		try {
			beginTransaction();
			for (JSONObject object : objects)
				insert(object);
			commit();
		} finally {
			endTransaction();
		}
	}

	protected abstract boolean isValid(JSONObject object);

	/**
	 * Changes only a row that already exists; returns false and inserts nothing when no row has
	 * this key.
	 */
	boolean update(String key, JSONObject object) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues(1);
		values.put("value", object.toJSONString());
		return db.update("keyValues", values,
				"key=?", new String[] { key }) > 0;
	}

	/**
	 * clear and insertAll share this transaction, so if an insert throws, the error is printed,
	 * commit is skipped and endTransaction rolls back, keeping the old rows.
	 */
	void replaceAll(JSONArray array) {
		try {
			beginTransaction();
			clear();
			insertAll(array);
			commit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	protected abstract String buildKey(JSONObject object);

	void clear() {
		getDatabase().delete("keyValues", null, null);
	}

	void insertAll(JSONArray array) {
		try {
			beginTransaction();
			int i = 0;
			while (i < array.size()) {
				insert(array.getJSONObject(i));
				++i;
			}

			commit();
		} finally {
			endTransaction();
		}

	}

	void beginTransaction() {
		getDatabase().beginTransaction();
	}

	/**
	 * Objects failing isValid are dropped silently, so saveAll and insertAll may store fewer rows
	 * than they were given.
	 */
	void insert(JSONObject object) {
		if (!(isValid(object)))
			return;
		put(buildKey(object), object.toJSONString());
	}

	/**
	 * Only marks success. endTransaction must still be called for the commit to happen.
	 */
	void commit() {
		getDatabase().setTransactionSuccessful();
	}

	void endTransaction() {
		getDatabase().endTransaction();
	}

	/**
	 * No ordering is requested, so rows come back in whatever order SQLite returns them; the
	 * caller must close the cursor.
	 */
	Cursor queryAll() {
		SQLiteDatabase sqLiteDatabase = getDatabase();
		String[] columns = { "key", "value" };
		return sqLiteDatabase.query("keyValues", columns,
				null, null, null, null, null);
	}
}

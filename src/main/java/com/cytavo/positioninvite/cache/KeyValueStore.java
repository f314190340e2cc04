package com.cytavo.positioninvite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Single-table key/value store over SQLite. Subclasses decide which JSON objects are kept and how
 * their keys are built.
 */
abstract class KeyValueStore {
	private String cacheName;
	private SQLiteDatabase database;

	public KeyValueStore(String name) {
		this.cacheName = name;
	}

	private SQLiteDatabase getDatabase() {
		SQLiteDatabase database1;
		// Opens lazily and reopens after the handle has been closed.
		if ((this.database == null) || (!this.database.isOpen())) {
			database1 = new KeyValueOpenHelper(this, this.cacheName)
					.getWritableDatabase();
			this.database = database1;
		} else {
			database1 = this.database;
		}
		return database1;
	}

	void deleteKey(String key) {
		getDatabase().delete("keyValues", "key=?", new String[] { key });
	}

	public void put(String paramString1, String paramString2) {
		SQLiteDatabase localSQLiteDatabase = getDatabase();
		ContentValues localContentValues = new ContentValues(2);
		localContentValues.put("key", paramString1);
		localContentValues.put("value", paramString2);
		// replace overwrites any row with the same primary key, so putting an existing key
		// replaces its value.
		localSQLiteDatabase.replace("keyValues", null, localContentValues);
	}

	/**
	 * Commits only if every insert succeeds. An exception rolls back the whole batch and
	 * propagates.
	 */
	void saveAll(JSONObject[] objects) {
		try {
			beginTransaction2();
			for (JSONObject object : objects)
				insert(object);
			commit();
		} finally {
			endTransaction2();
		}
	}

	protected abstract boolean isValid(JSONObject paramJSONObject);

	boolean update(String s, JSONObject jsonobject) {
		SQLiteDatabase sqlitedatabase = getDatabase();
		ContentValues contentvalues = new ContentValues(1);
		contentvalues.put("value", jsonobject.toJSONString());
		boolean flag = sqlitedatabase.update("keyValues", contentvalues,
				"key=?", new String[] { s }) > 0;
		return flag;
	}

	/**
	 * Clearing and reloading share one transaction, so on failure the old rows stay and the error
	 * is only logged.
	 */
	void replaceAll(JSONArray paramJSONArray) {
		try {
			beginTransaction2();
			clear();
			insertAll(paramJSONArray);
			commit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			endTransaction2();
		}
	}

	protected abstract String buildKey(JSONObject paramJSONObject);

	void clear() {
		getDatabase().delete("keyValues", null, null);
	}

	/**
	 * Nests inside an outer transaction when one is open. An inner failure then makes the outer
	 * transaction roll back too.
	 */
	void insertAll(JSONArray paramJSONArray) {
		try {
			beginTransaction2();
			int i = 0;
			while (i < paramJSONArray.size()) {
				insert(paramJSONArray.getJSONObject(i));
				++i;
			}

			commit();
		} finally {
			endTransaction2();
		}

	}

	void beginTransaction2() {
		getDatabase().beginTransaction();
	}

	/**
	 * Objects that fail isValid are dropped without notice.
	 */
	void insert(JSONObject object) {
		if (!(isValid(object)))
			return;
		put(buildKey(object), object.toJSONString());
	}

	/**
	 * Only marks success. endTransaction2 must still be called for the commit to happen.
	 */
	void commit() {
		getDatabase().setTransactionSuccessful();
	}

	void endTransaction2() {
		getDatabase().endTransaction();
	}

	Cursor query2() {
		SQLiteDatabase sqLiteDatabase = getDatabase();
		String[] arrayOfString = { "key", "value" };
		Cursor localCursor = sqLiteDatabase.query("keyValues", arrayOfString,
				null, null, null, null, null);
		return localCursor;
	}
}

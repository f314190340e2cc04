/*
 * Opens a SQLite database file named after its cache and creates a single keyValues table on first
 * use, at schema version 1.
 */
package com.cytavo.positioninvite.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytavo.positioninvite.PositionInviteApplication;

class KeyValueOpenHelper extends SQLiteOpenHelper {

	final KeyValueStore owner;

	public KeyValueOpenHelper(KeyValueStore keyValueStore, String name) {
		// The application instance serves as the context, so a store can open its database without
		// a caller-supplied context.
		super(PositionInviteApplication.getInstance(), name, null, 1);
		this.owner = keyValueStore;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because key is the primary key, db.replace in KeyValueStore.put overwrites a row with
		// the same key instead of adding a second.
		db.execSQL("create table keyValues(key char(50) primary key,value text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}
}

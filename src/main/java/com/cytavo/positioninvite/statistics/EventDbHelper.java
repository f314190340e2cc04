/*
 * Opens the "statistics" SQLite database at version 1 and creates its single events table.
 */
package com.cytavo.positioninvite.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventDbHelper extends SQLiteOpenHelper {

	public EventDbHelper(Context context) {
		super(context, "statistics", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT gives each new row an id above every id ever used. This is what lets
		// deleteEvents remove a sent batch by id range.
		StringBuffer sql = new StringBuffer("create table").append(" ").append("events").append(" (")
				.append("id").append(" integer primary key AUTOINCREMENT,")
				.append("event").append(" varchar(255),")
				.append("params").append(" text,")
				.append("time").append(" integer,")
				.append("uid").append(" integer)");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, which discards every stored event.
		if (newVersion != oldVersion) {
			db.execSQL("drop table IF EXISTS " + "events");
			onCreate(db);
		}
	}

}

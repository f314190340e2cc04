/*
 * Stores Invite objects as JSON strings in a KeyValueStore table, under keys made of the invite's
 * type number, an underscore and an id that each subclass chooses. save rewrites an existing row
 * through update. refresh replaces the whole table from a JSON array, using buildKey to derive the
 * same type_id key from raw JSON, and loadAll turns every row back into an Invite through
 * JsonParser. remove, refresh, loadAll and clear catch their exceptions instead of throwing them.
 */
package com.cytavo.positioninvite.cache;

import android.database.Cursor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.model.Invite;

public abstract class BaseCache extends KeyValueStore {

	public BaseCache(String name) {
		super(name);
	}

	protected abstract String keyOf(Invite invite);

	/**
	 * Builds the same type_id key as save, e.g. type 2 and id "15" give "2_15"; any exception from
	 * the delete is dropped without a trace.
	 */
	public void remove(int type, String id) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(type).append("_").append(id);
			this.deleteKey(sb.toString());
		} catch (Exception e) {

		}
	}

	public void refresh(JSONArray array) {
		try {
			this.replaceAll(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract String extractId(JSONObject object);

	/**
	 * Returns false when no row with this key exists yet, because update never inserts; rows are
	 * only created by the table-wide inserts such as refresh.
	 */
	public boolean save(Invite invite) {
		JSONObject object = invite.toJson();
		StringBuilder sb = new StringBuilder();
		sb.append(invite.getType()).append("_").append(this.keyOf(invite));
		return this.update(sb.toString(), object);

	}

	/**
	 * The cursor's count sizes the array, so each row fills one slot in query order.
	 */
	public Invite[] loadAll() {
		Invite[] invites = null;
		Cursor cursor = null;
		try {
			cursor = this.queryAll();
			invites = new Invite[cursor.getCount()];
			int i = 0;
			while (true) {
				if (!cursor.moveToNext())
					break;
				// Column 1 is the value, following the key, value order in queryAll.
				JSONObject object = JSONObject.parseObject(cursor.getString(1));
				invites[i] = JsonParser.parseInvitation(object);
				++i;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure on any row discards the invites already parsed and yields an empty array,
			// so callers never get null.
			invites = new Invite[0];
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return invites;
	}

	@Override
	protected String buildKey(JSONObject object) {
		StringBuilder sb = new StringBuilder();
		sb.append(JsonParser.invitationKind(object)).append("_")
				.append(this.extractId(object));
		return sb.toString();
	}

	@Override
	public void clear() {
		try {
			super.clear();
		} catch (Exception e) {
		}
	}
}

/*
 * Caches lists of Position objects, one database per status, named "postionprogress" followed by
 * the status number. A synchronized static map hands out one shared instance per name. saveItems
 * empties the table, then writes each position's JSON in one transaction, keyed by its "id"
 * string. loadAll parses every row back through JsonParser, and clearAll empties the stores for
 * statuses 4, 2, 3 and 1.
 */
package com.cytavo.positioninvite.cache;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.model.Position;

import java.util.HashMap;
import java.util.Vector;

public class ProgressCache extends KeyValueStore {

	private static HashMap instances = new HashMap();

	public ProgressCache(String name) {
		super(name);
	}

	/**
	 * E.g. status 3 gives the key and database name "postionprogress3"; a cache built through the
	 * public constructor is not registered in this map.
	 */
	public static synchronized ProgressCache getForType(int status) {
		String key = "postionprogress" + status;
		if (!instances.containsKey(key)) {
			ProgressCache cache = new ProgressCache(key);
			instances.put(key, cache);
		}
		return (ProgressCache) instances.get(key);
	}

	public static synchronized void clearAll() {
		// getForType creates and registers a cache for any of these statuses not yet requested, so
		// it never returns null here.
		int[] statuses = new int[] { 4, 2, 3, 1 };
		for (int status : statuses) {
			ProgressCache cache = getForType(status);
			if (cache != null)
				cache.clear();
		}
	}

	public void saveItems(Vector<Position> positions) {
		// clear runs before and outside the saveAll transaction, so if saveAll fails the table is
		// left empty rather than holding the old rows.
		clear();
		JSONObject[] objects = new JSONObject[positions.size()];
		for (int i = 0; i < positions.size(); i++) {
			objects[i] = positions.get(i).toJson();
		}
		this.saveAll(objects);

	}

	@Override
	protected boolean isValid(JSONObject object) {
		return object.containsKey("id");
	}

	public Vector<Position> loadAll() {
		Vector<Position> positions = new Vector<Position>();
		Cursor cursor = null;
		try {
			cursor = queryAll();
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor
						.getColumnIndex("value"));
				// A row that fails to parse ends the loop; the positions read before it are still
				// returned.
				JSONObject jsonObject = JSONObject.parseObject(content);
				Position position = JsonParser.parsePosition(jsonObject);
				positions.add(position);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return positions;
	}

	@Override
	protected String buildKey(JSONObject object) {
		// getString turns a numeric id such as 42 into the key "42".
		return object.getString("id");
	}
}

/*
 * Singleton invite cache stored in the "TimeRemindDatabase" database, keyed by type plus the
 * top-level "id" from each invite's JSON.
 */
package com.cytavo.positioninvite.cache;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.model.Invite;

public class TimeRemindCache extends BaseCache {

	private static TimeRemindCache instance = new TimeRemindCache();

	private TimeRemindCache() {
		super("TimeRemindDatabase");
	}

	public static TimeRemindCache getDatabase() {
		return instance;
	}

	@Override
	protected String keyOf(Invite invite) {
		return invite.getId();
	}

	@Override
	protected boolean isValid(JSONObject object) {
		return object.containsKey("id");
	}

	@Override
	protected String extractId(JSONObject object) {
		// save keys by invite.getId() while refresh keys by this JSON "id", so the two match only
		// when Invite.toJson writes getId under "id".
		return object.containsKey("id") ? object.getString("id") : "";
	}
}

/*
 * Singleton cache of invites in the "recommends" database, keyed by type and the invite's own
 * top-level "id"; rows lacking "id" are skipped on bulk insert.
 */
package com.cytavo.positioninvite.cache;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.model.Invite;

public class RecommendCache extends BaseCache {

	private static RecommendCache instance = new RecommendCache();

	private RecommendCache() {
		super("recommends");
	}

	public static RecommendCache getDatabase() {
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
		// The empty fallback is reached only by callers that skip isValid, because insert checks
		// isValid first.
		return object.containsKey("id") ? object
				.getString("id") : "";
	}
}

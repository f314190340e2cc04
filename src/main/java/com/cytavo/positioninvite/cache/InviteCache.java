/*
 * Singleton invite cache in the "invites" database, keyed by the id of the nested "invitation"
 * object rather than the invite's own id.
 */
package com.cytavo.positioninvite.cache;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.model.Invite;

public class InviteCache extends BaseCache {

	private static InviteCache instance = new InviteCache();

	private InviteCache() {
		super("invites");
	}

	public static InviteCache getDatabase() {
		return instance;
	}

	@Override
	protected String keyOf(Invite invite) {
		return String.valueOf(invite.getInvitation().getId());
	}

	@Override
	protected boolean isValid(JSONObject object) {
		// insert calls isValid before buildKey, so rows without invitation.id are skipped and
		// extractId's empty-string branches are not reached through insert.
		if (!object.containsKey("invitation"))
			return false;
		JSONObject invitation = object.getJSONObject("invitation");
		return invitation.containsKey("id");
	}

	@Override
	protected String extractId(JSONObject object) {
		if (!object.containsKey("invitation"))
			return "";
		JSONObject invitation = object.getJSONObject("invitation");
		// The id is read as a long and printed back, so both 15 and "15" in the JSON yield the key
		// part "15".
		return invitation.containsKey("id") ? String.valueOf(invitation
				.getLongValue("id")) : "";
	}
}

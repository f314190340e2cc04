/*
 * Runnable posted by InviteListResultHandler that fills the activity's empty invite list from a
 * JSONArray. It also refreshes InviteCache and updates the footer, edit button and message view,
 * as LoadInvitesTask does for a first page.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.model.Invite;

/**
 * 在UI线程中更新邀约列表显示
 * 
 * 
 */
class InviteListUpdater implements Runnable {
	final InviteListResultHandler handler;
	final JSONArray array;

	InviteListUpdater(InviteListResultHandler handler, JSONArray array) {
		this.handler = handler;
		this.array = array;
	}

	@Override
	public void run() {
		// The update is skipped while a load is running or once the list already has items, so
		// posted data never overwrites or duplicates a list filled another way.
		if (handler.activity.loading)
			return;
		if (handler.activity.inviteAdapter.getCount() > 0)
			return;
		// 执行更新
		Invite[] invites = JsonParser.parseInvitations(array);
		handler.activity.inviteAdapter.clear();
		InviteCache.getDatabase().refresh(array);
		handler.activity.inviteAdapter.addAll(invites);
		if (invites.length > 0) {
			Invite invite = invites[invites.length - 1];
			handler.activity.lastInvitationId = invite.getInvitation().getId();
			handler.activity.inviteType = invite.getType();
		}
		if (!handler.activity.editMode && invites.length > 0)
			handler.activity.editButton.setVisibility(View.VISIBLE);
		// Matches the 30 items per page that LoadInvitesTask requests. Fewer than 30 removes the
		// load-more footer; otherwise the footer is added only if none is present.
		if (invites.length < 30)
			handler.activity.listView.removeFooterView(handler.activity.moreItem);
		else if (handler.activity.listView.getFooterViewsCount() == 0)
			handler.activity.listView.addFooterView(handler.activity.moreItem);
		handler.activity.inviteAdapter.notifyDataSetChanged();
		handler.activity.deleteButton.setEnabled(true);
		handler.activity.messageView.setVisibility(View.GONE);
	}
}

/*
 * Asks the server to open the user's invite box. On success it replaces the activity's invite list
 * the way a first-page LoadInvitesTask does: it clears the adapter, refreshes InviteCache, sets
 * the paging position, updates the footer and edit button, and scrolls to the top. It builds its
 * non-cancelable progress dialog in the constructor and only shows it in onPreExecute. Any key
 * other than "0" shows a non-cancelable prompt, and its OK button reveals the message view if the
 * list is empty.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

/**
 * 异步重新加载邀约
 * 
 * 
 */
class ReloadInvitesTask extends AsyncTask<Void, Object, NameValue> {
	final PositionInviteActivity activity;
	private Dialog progressDialog;
	private long userId;

	public ReloadInvitesTask(PositionInviteActivity activity) {
		this.activity = activity;
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		userId = (user != null ? user.getId() : -1);
		progressDialog = new CancellableDialog(activity);
		progressDialog.setCancelable(false);
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return doRequest(params);
	}

	protected NameValue doRequest(Void... params) {
		return PositionInviteApi.getInstance().openInviteBox(userId, null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleResult(result);
	}

	protected void handleResult(NameValue result) {
		// Dismissed without a null check, because the constructor always creates the dialog.
		progressDialog.dismiss();
		boolean showEmpty = false;
		if ("0".equals(result.getKey())) {
			JSONArray array = (JSONArray) result.getExtra();
			Invite[] invites = JsonParser.parseInvitations(array);
			activity.inviteAdapter.clear();
			InviteCache.getDatabase().refresh(array);

			activity.inviteAdapter.addAll(invites);
			if (invites.length > 0) {
				Invite invite = invites[invites.length - 1];
				activity.lastInvitationId = invite.getInvitation().getId();
				activity.inviteType = invite.getType();
				// When the reload brings invites, any running loadTask is stopped, as in
				// LoadInvitesTask.
				if (activity.loadTask != null)
					activity.loadTask.stop();
			}

			if (!activity.editMode && invites.length > 0)
				activity.editButton.setVisibility(View.VISIBLE);
			// Fewer than 30 invites counts as the last page and removes the load-more footer.
			// Exactly 30 adds the footer if none is present.
			if (invites.length < 30)
				activity.listView.removeFooterView(activity.moreItem);
			else if (activity.listView.getFooterViewsCount() == 0)
				activity.listView.addFooterView(activity.moreItem);
			activity.inviteAdapter.notifyDataSetChanged();
			if (activity.inviteAdapter.getCount() > 0)
				activity.listView.setSelection(0);

			activity.messageView.setText(R.string.message_no_invite);

			showEmpty = true;
		} else {
			DialogUtil
					.showDialog(activity, activity.getString(R.string.prompt),
							result.getValue(),
							new DialogButton[] { new DialogButton(
									DialogInterface.BUTTON_POSITIVE, R.string.ok,
									new EmptyStateOkListener(this)) })
					.setCancelable(false);
		}
		// Only the success path sets showEmpty; errors rely on EmptyStateOkListener instead. An
		// empty result shows the message view and calls activity.load().
		if (showEmpty && activity.inviteAdapter.getCount() == 0) {
			activity.messageView.setVisibility(View.VISIBLE);
			activity.load();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}
}

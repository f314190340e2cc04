/*
 * Fetches one page of 30 invites for the current user off the UI thread and merges it into the
 * activity's list. A startId of -1 marks a first-page load: the adapter is cleared, InviteCache is
 * refreshed with the raw array and the list scrolls to the top; any other startId appends.
 * handleResult first resets the shared loading state for every outcome, then branches on the
 * result key. At the end, if the list is still empty and no prompt dialog was shown, it shows the
 * message view and calls activity.load().
 */
package com.cytavo.positioninvite.activity;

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
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 异步加载邀约
 * 
 * 
 */
class LoadInvitesTask extends AsyncTask<Void, Object, NameValue> {

	final PositionInviteActivity activity;
	private long userId;
	private long startId;
	private int cursor;
	private int sortOrder;

	public LoadInvitesTask(PositionInviteActivity activity, long startId,
			int cursor, int sortOrder, boolean showLoading) {
		this.activity = activity;
		this.startId = startId;
		this.cursor = cursor;
		this.sortOrder = sortOrder;
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		userId = (user == null ? 0 : user.getId());
		// Shown at construction on the thread that creates the task, and hidden again in
		// handleResult whatever the result.
		if (showLoading)
			activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return doRequest(params);
	}

	protected NameValue doRequest(Void... params) {
		// The page size 30 must match the "< 30" check in handleResult, which decides whether the
		// load-more footer stays.
		return PositionInviteApi.getInstance().getInviteList(userId, startId,
				cursor, 30, sortOrder, null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleResult(result);
	}

	protected void handleResult(NameValue result) {
		if (activity.loadingView != null)
			activity.loadingView.setVisibility(View.GONE);
		// Cleared on every outcome; InviteListUpdater skips its update while this flag is set.
		activity.loading = false;
		activity.listView.completeRefresh();
		activity.listView.setPullEnabled(true);
		activity.deleteButton.setEnabled(true);
		activity.messageView.setVisibility(View.GONE);
		activity.moreItem.showLoadMore();
		boolean showEmpty = false;
		if ("0".equals(result.getKey())) {
			JSONArray array = (JSONArray) result.getExtra();
			Invite[] invites = JsonParser.parseInvitations(array);
			// startId -1 means the first page, so the list and cache are replaced rather than
			// appended to.
			if (startId == -1) {
				activity.inviteAdapter.clear();
				InviteCache.getDatabase().refresh(array);
			}
			activity.inviteAdapter.addAll(invites);
			// The last invite's id and type become the paging position for the next request. Any
			// running loadTask is stopped once a page brings data.
			if (invites.length > 0) {
				Invite invite = invites[invites.length - 1];
				activity.lastInvitationId = invite.getInvitation().getId();
				activity.inviteType = invite.getType();
				if (activity.loadTask != null)
					activity.loadTask.stop();
			}
			if (startId == -1 && !activity.editMode && invites.length > 0)
				activity.editButton.setVisibility(View.VISIBLE);
			// Example: a page of 30 keeps the footer, or re-adds it when no footer is present,
			// which avoids a second copy. A page of 12 is taken as the last page, and the footer
			// is removed.
			if (invites.length < 30)
				activity.listView.removeFooterView(activity.moreItem);
			else if (activity.listView.getFooterViewsCount() == 0)
				activity.listView.addFooterView(activity.moreItem);
			activity.inviteAdapter.notifyDataSetChanged();
			if (startId == -1 && activity.inviteAdapter.getCount() > 0)
				activity.listView.setSelection(0);
			// Success also sets the no-invite text and showEmpty, so an empty page falls through
			// to the empty-state check at the end.
			activity.messageView.setText(R.string.message_no_invite);
			showEmpty = true;
		} else {
			// Key "050101" resets all local state: adapter, cache, paging position (-1 and -1),
			// footer and edit mode.
			if ("050101".equals(result.getKey())) {
				activity.inviteAdapter.clear();
				activity.inviteAdapter.notifyDataSetChanged();
				InviteCache.getDatabase().clear();
				activity.lastInvitationId = -1;
				activity.inviteType = -1;
				activity.listView.removeFooterView(activity.moreItem);
				activity.exitEditMode();
				activity.messageView.setText(R.string.message_invite_closed);
				// Without showLoading, the closed message is shown. With it, a non-cancelable
				// dialog offers to reload, and its cancel button shows the message.
				showEmpty = !activity.showLoading;
				if (!showEmpty) {
					DialogUtil.showDialog(activity, R.string.prompt,
							R.string.message_invite_closed2,
							new DialogButton[] {
									new DialogButton(
											DialogInterface.BUTTON_POSITIVE,
											R.string.open,
											new InviteReloadListener(this)),
									new DialogButton(
											DialogInterface.BUTTON_NEGATIVE,
											R.string.cancel,
											new EmptyStateCancelListener(this)) })
							.setCancelable(false);
				}
			} else {
				// Key "100003" runs the dictionary update when parsed items exist. It then takes
				// the same empty-state path as the other errors.
				if (result != null && "100003".equals(result.getKey())) {
					JSONArray apps = (JSONArray) result.getExtra();
					DictItem[] items = JsonParser.parseApps(apps);
					if (items != null && items.length != 0) {
						DictionaryManager.getInstance().startUpdate(
								activity.getApplicationContext(),
								Arrays.asList(items));
					}
					activity.messageView
							.setText(R.string.message_no_invite);
					showEmpty = true;
				} else {
					activity.messageView
							.setText(R.string.message_no_invite);
					// The server message is toasted only when showLoading is set.
					if (activity.showLoading) {
						AppUtil.showToast(activity, result.getValue());
					}
					showEmpty = true;
				}
			}
		}
		// Reached by success and by every error except the "050101" dialog case. If the adapter is
		// still empty, the message view appears and activity.load() is called.
		if (showEmpty && activity.inviteAdapter.getCount() == 0) {
			activity.messageView.setVisibility(View.VISIBLE);
			activity.load();
		}
	}
}

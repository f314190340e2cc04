/*
 * Deletes a batch of invites on the server off the UI thread and, on success, removes them from
 * the activity's list adapter and from InviteCache. onPreExecute shows a non-cancelable progress
 * dialog, and handleResult dismisses it before anything else, so the dialog closes on every
 * outcome. The result key picks the path: "0" updates the list and leaves edit mode, "100003"
 * hands the returned app list to DictionaryManager, "1" toasts the server message, and any other
 * key shows a failure dialog.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 异步删除邀约
 * 
 * 
 */
class DeleteInvitesTask extends AsyncTask<Void, Object, NameValue> {
	final PositionInviteActivity activity;
	private Invite[] invites;
	private long userId;
	private Dialog progressDialog;

	public DeleteInvitesTask(PositionInviteActivity activity, Invite[] invites) {
		super();
		this.activity = activity;
		this.invites = invites;
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		// Read once on the calling thread; with no profile loaded the request is sent with userId
		// 0.
		userId = (user == null ? 0 : user.getId());
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return doRequest(params);
	}

	protected NameValue doRequest(Void... params) {
		return PositionInviteApi.getInstance().deleteInvites(userId, invites,
				null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleResult(result);
	}

	protected void handleResult(NameValue result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Each invite is dropped from the adapter and from the cache before a single
		// notifyDataSetChanged. The cache is keyed by invite type plus the invitation id as a
		// string.
		if ("0".equals(result.getKey())) {
			for (Invite invite : invites) {
				activity.inviteAdapter.removeItem(invite);
				InviteCache.getDatabase().remove(invite.getType(), String.valueOf(invite.getInvitation().getId()));
			}
			activity.inviteAdapter.notifyDataSetChanged();
			// Once the list is empty the load-more footer is removed, so no footer shows under an
			// empty list.
			if (activity.inviteAdapter.getCount() == 0)
				activity.listView.removeFooterView(activity.moreItem);
			AppUtil.showToast(activity, "删除成功");
			activity.exitEditMode();
		} else {
			// For "100003" the method returns with no toast or dialog, and the dictionary update
			// runs only when at least one item was parsed.
			if (result != null && "100003".equals(result.getKey())) {
				JSONArray apps = (JSONArray) result.getExtra();
				DictItem[] items = JsonParser.parseApps(apps);
				if (items != null && items.length != 0) {
					DictionaryManager.getInstance().startUpdate(
							activity.getApplicationContext(),
							Arrays.asList(items));
				}
				return;
			}
			if ("1".equals(result.getKey()))
				AppUtil.showToast(activity, result.getValue());
			else
				DialogUtil.showDialog(activity, "删除失败", result.getValue(), null);
		}
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null)
			progressDialog = new CancellableDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}

/*
 * Deletes a batch of subscription reminders in one request and then removes them from the screen.
 * The caller supplies the reminders. doInBackground joins them into an id:type string and calls
 * deleteNotifies, turning any exception into a key "1" network error. onPostExecute applies the
 * reply. On key "0" each reminder leaves both the adapter and the activity's list, edit mode ends,
 * and the list is saved. If nothing remains, the edit button and the footer are also hidden.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TimedInvitation;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;
import java.util.Vector;

/**
 * 批量删除订阅项的任务
 */
class TimeRemindBatchDeleteTask extends AsyncTask<Void, Void, NameValue> {
	final TimeRemindActivity activity;
	private Dialog progressDialog;
	/**
	 * The empty default is replaced by the constructor's vector. The same vector is iterated both
	 * when building the request and when updating the UI.
	 */
	private Vector<Invite> records = new Vector<Invite>();

	public TimeRemindBatchDeleteTask(TimeRemindActivity activity, Vector<Invite> reminders) {
		this.activity = activity;
		this.records = reminders;
	}

	protected NameValue sendDeleteRequest(Void... params) {
		NameValue result;

		try {
			// Builds "id:type" pairs separated by commas. For example, a Position with id 5 and a
			// TimedInvitation with id 7 give "5:1,7:2". Other Invite kinds add "id:" with no type.
			String ids = "";
			for (Invite invite : records) {
				if (ids.length() > 0) {
					ids += ",";
				}
				ids += invite.getId() + ":";
				if (invite instanceof Position) {
					ids += 1;
				}
				else if (invite instanceof TimedInvitation) {
					ids += 2;
				}
			}
			result = PositionInviteApi.getInstance().deleteNotifies(activity.userId, ids, null);
		}
		catch (Exception e) {
			// Any failure while building or sending the request becomes a key "1" result, which
			// handleDeleteResult shows as a toast.
			result = new NameValue("1", activity.getString(R.string.net_error), null);
		}

		return result;
	}

	protected void handleDeleteResult(NameValue result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if ("0".equals(result.getKey())) {
			// Each reminder is removed from both the adapter and activity.reminders so that the
			// two lists stay in step.
			for (Invite invite : records) {
				activity.adapter.removeReminder(invite);
				activity.reminders.remove(invite);
			}
			activity.adapter.clearSelection();
			activity.adapter.notifyDataSetChanged();
			activity.exitEditMode();

			// Checked after removal: when no rows remain, the edit button and the load-more footer
			// are removed.
			if (activity.adapter.getCount() == 0) {
				// 隐藏编辑按钮
				activity.editButton.setVisibility(View.GONE);
				// !! 隐藏的时候移除底部
				activity.listView.removeFooterView(activity.footer);
			}
			AppUtil.showToast(activity, activity.getString(R.string.message_delete_success));

			// Persists the shortened list once the screen has been updated.
			activity.saveReminders();
		}
		else if (result != null && "100003".equals(result.getKey())) {
			// For key "100003" the extra is a JSON array; it is parsed into dictionary items, and
			// an update starts only when at least one item is present.
			DictItem[] apps = JsonParser.parseApps((JSONArray) result.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		}
		else {
			String errorCode = result.getKey();
			String errorMessage = result.getValue(); // 服务器返回message，用于接口出错
			if ("1".equals(errorCode)) {
				AppUtil.showToast(activity, errorMessage);
			}
			else {
				DialogUtil.showDialog(activity, null, errorMessage, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return sendDeleteRequest(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleDeleteResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new CancellableDialog(activity);
		}
		// This progress dialog can be dismissed by the user, unlike the one in the update task.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
}

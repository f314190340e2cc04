/*
 * Sends an interview-processing request for one Position and updates the interview list of
 * PositionProgressActivity. execute must receive the Position and then a Boolean markOnly.
 * doRequest stores both in fields so that handleResult can use them on the UI thread. A
 * non-cancelable progress dialog is shown before the request and is dismissed first thing in
 * handleResult.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 更新职位面试状态
 * 
 */
class ProgressSaveTask extends AsyncTask<Object, Object, NameValue> {

	private boolean markOnly = false;
	private Position position;
	final PositionProgressActivity activity;
	private CancellableDialog progressDialog;

	ProgressSaveTask(PositionProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	protected NameValue doInBackground(Object... params) {
		return doRequest(params);
	}

	protected NameValue doRequest(Object... params) {
		// params[0] must be a Position and params[1] a Boolean; the casts run without checks.
		position = (Position) params[0];
		markOnly = (Boolean) params[1];
		return PositionInviteApi.getInstance().processInterview(
				activity.user.getId(), position.getId(),
				markOnly, null);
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
		if ("0".equals(result.getKey())) {
			// The extra is unboxed as an Integer. An extra of 1 takes the update path, and 0 leads
			// to the processerror dialog.
			boolean res = (Integer) result.getExtra() == 1;
			if (res) {
				// With markOnly the item stays in the list and its state is set to 8. Otherwise an
				// Event with code 2 is sent, finishedPendingRefresh is set, and the position is
				// removed from interviewItems before the redraw.
				if (markOnly) {
					position.setState(8);
					activity.interviewAdapter.notifyDataSetChanged();
				} else {
					EventDispatcher.getInstance().sendEvent(new Event(2, null));
					activity.finishedPendingRefresh = true;
					activity.interviewItems.remove(position);
					activity.interviewAdapter.notifyDataSetChanged();
				}
			} else
				DialogUtil.showDialog(activity, null, PositionInviteApplication
						.getInstance().getString(R.string.processerror), null);
		} else {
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
			String message = result.getValue();
			// Key "1" gets a brief toast; any other error gets a dialog showing the server
			// message.
			if ("1".equals(result.getKey()))
				AppUtil.showToast(activity, message);
			else
				DialogUtil.showDialog(activity, null, message, null);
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

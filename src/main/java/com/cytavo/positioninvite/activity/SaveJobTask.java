/*
 * Saves the job intention being edited in JobWanaActivity to the server in the background. saveJob
 * sends the activity's jobWanna for the logged-in user's id, or id 0 when no user is stored. A
 * non-cancelable saving dialog is shown meanwhile. On success, onSaveResult closes the dialog and
 * stores the returned profile through setUserWithoutInit. It then shows a toast, empties
 * lastSnapshot and the temporary user's job intention, and finishes the activity.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 保存招聘信息
 * 
 * 
 */
class SaveJobTask extends AsyncTask<Void, Void, NameValue> {
	final JobWanaActivity activity;

	SaveJobTask(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	protected NameValue saveJob(Void... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		UserProfile user = activity.app.getUserProfile();
		long userId = (user != null? user.getId() : 0);
		return api.updateJobIntention(userId, activity.jobWanna, null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// An existing dialog on the activity is reused; onSaveResult sets the field to null after
		// dismissing it.
		if (activity.dialog == null) {
			activity.dialog = AppUtil.createMessageDialog(activity, -1,
					R.string.message_saving);
			activity.dialog.setCancelable(false);
		}
		activity.dialog.show();
	}

	protected void onSaveResult(NameValue result) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}

		if (result.getKey().equals("0")) {
			// save success
			UserProfile pUser = (UserProfile) result.getExtra();
			activity.app.setUserWithoutInit(pUser);
			AppUtil.showToast(activity,
					activity.getString(R.string.message_save_success));
			activity.lastSnapshot = "";
			// 清空存储的JobWanna
			activity.tempUser.setJobIntention(null);
			activity.finish();
		} else if (result != null && "100003".equals(result.getKey())) {
			DictItem[] apps = JsonParser.parseApps((JSONArray) result
					.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		} else {
			String message = result.getValue();
			if ("1".equals(result.getKey())) {
				AppUtil.showToast(activity, message);
			} else {
				DialogUtil.showDialog(activity, null, message, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return saveJob(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onSaveResult(result);
	}
}

/*
 * Saves the user's notification types to the server. onPreExecute shows a non-cancelable saving
 * dialog. doInBackground sends the settings id together with the selected types as an int array.
 * onPostExecute dismisses the dialog and applies the reply: key "0" replaces the activity's
 * settings with the returned profile and stores it on the application. Key "100003" starts a
 * dictionary update. Any other key shows the message and puts the stored notify types back on
 * screen.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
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
import java.util.Set;

/**
 * 个人设置保存任务
 */
class SystemNotifySaveTask extends AsyncTask<Void, Void, NameValue> {
	final SystemNotifyActivity activity;
	private Dialog progressDialog;

	SystemNotifySaveTask(SystemNotifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Unboxes each Byte in the set's iteration order; for example, {1, 3} becomes [1, 3]. A null
	 * or empty set gives an empty array.
	 */
	private int[] toIntArray(Set<Byte> types) {
		int[] values = new int[0];

		if (types != null && types.size() > 0) {
			int size = types.size();
			Byte[] typeNotify = new Byte[size];
			types.toArray(typeNotify);
			values = new int[size];

			for (int i = 0; i < typeNotify.length; i++) {
				values[i] = typeNotify[i];
			}
		}

		return values;
	}

	protected NameValue sendSaveRequest(Void... params) {
		return PositionInviteApi.getInstance().updateNotify(
				activity.settings.getId(), toIntArray(activity.selectedTypes));
	}

	protected void handleSaveResult(NameValue result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		String errorCode = result.getKey();

		if ("0".equals(errorCode)) {
			// On success the extra is the updated UserProfile, which replaces the activity's copy
			// and is stored on the application through setUserWithoutInit.
			activity.settings = (UserProfile) result.getExtra();
			PositionInviteApplication.getInstance().setUserWithoutInit(
					activity.settings);
			AppUtil.showToastRes(activity, R.string.message_save_success);
		}
		else if (result != null && "100003".equals(result.getKey())) {
			// For this key the extra is a JSON array; it is parsed into dictionary items, and an
			// update starts only when at least one item is present.
			DictItem[] apps = JsonParser.parseApps((JSONArray) result.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		}
		else {
			String errorMessage = result.getValue(); // 服务器返回message，用于接口出错
			if ("1".equals(errorCode)) {
				AppUtil.showToast(activity, errorMessage);
			}
			else {
				DialogUtil.showDialog(activity, null, errorMessage, null);
			}

			// Puts the screen back to the notify types held in settings, since this save did not
			// succeed.
			activity.applyNotifyTypes(activity.settings.getNotify());
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return sendSaveRequest(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleSaveResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Created on first use; handleSaveResult dismisses the dialog and sets the field back to
		// null.
		if (progressDialog == null) {
			progressDialog = AppUtil.createMessageDialog(activity, -1,
					R.string.message_saving);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}
}

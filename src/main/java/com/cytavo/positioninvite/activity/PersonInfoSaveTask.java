/*
 * Uploads the edited personal info in the background, taking avatar bytes, name, gender, phone and
 * city id from the manager activity, and handles the reply on the UI thread. Success stores the
 * returned profile, shows a toast and finishes. "100003" triggers a dictionary update. Any other
 * key puts the stored profile back into the form and shows the error as a toast for "1", or as a
 * dialog otherwise.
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
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

class PersonInfoSaveTask extends AsyncTask<Void, Void, NameValue> {
	final PersonInfoManagerActivity activity;
	private CancellableDialog savingDialog;

	PersonInfoSaveTask(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the activity's fields and edit texts at the moment the background work runs, so all
	 * values reflect the form at that time.
	 */
	protected NameValue saveInBackground(Void... args) {
		return PositionInviteApi.getInstance().uploadAvatar(
				activity.userInfo.getId(), activity.avatarBytes,
				activity.nameEdit.getText().toString(), activity.gender,
				activity.phoneEdit.getText().toString(), activity.cityId, null,
				null);
	}

	protected void onSaved(NameValue nameValue) {
		// Dismissed only when it exists and is showing.
		if (savingDialog != null && savingDialog.isShowing())
			savingDialog.dismiss();
		String key = nameValue.getKey();
		if ("0".equals(key)) {
			UserProfile user = (UserProfile) nameValue.getExtra();
			// Updating the stored profile means a later failure restores the form to these saved
			// values.
			PositionInviteApplication.getInstance().setUserWithoutInit(user);
			AppUtil.showToastRes(activity, R.string.message_save_success);
			activity.finish();
		}else if(nameValue!=null&&"100003".equals(nameValue.getKey())){
			//更新本地字典数据
			DictItem[] items=JsonParser.parseApps((JSONArray) nameValue.getExtra());
			if(items!=null&&items.length!=0){
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(),Arrays.asList(items));
			}
		} else {
			// restore user.
			activity.fillForm(PositionInviteApplication.getInstance()
					.getUserProfile());

			String error = nameValue.getValue();
			if("1".equals(key))
				AppUtil.showToast(activity, error);
			else{
				DialogUtil.showDialog(activity, null, error, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return saveInBackground(params);
	}

	@Override
	protected void onPostExecute(NameValue nameValue) {
		onSaved(nameValue);
	}

	@Override
	protected void onPreExecute() {
		if (savingDialog == null)
			savingDialog = new CancellableDialog(activity, null);
		savingDialog.setCancelable(false);
		savingDialog.show();
	}
}

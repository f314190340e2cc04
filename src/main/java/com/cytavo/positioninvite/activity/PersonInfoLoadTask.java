/*
 * Fetches a user's profile by id in the background and fills the personal info manager form with
 * it. The loading dialog is made in the constructor, and onPreExecute shows it as non-cancellable.
 * onLoaded dismisses it, then branches: key "0" with a UserProfile extra stores the profile and
 * fills the form, and "100003" triggers a dictionary update. Key "1" shows a toast and "2" a
 * dialog; any other key shows nothing.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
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

class PersonInfoLoadTask extends AsyncTask<Void, Void, NameValue> {
	private long userId;

	private CancellableDialog loadingDialog;
	final PersonInfoManagerActivity activity;

	public PersonInfoLoadTask(PersonInfoManagerActivity activity, long userId) {
		this.activity = activity;
		this.userId = userId;
		// Built here, so onPreExecute only has to configure it and show it.
		loadingDialog = new CancellableDialog(activity, null);
	}

	/*
	 * 获取个人信息
	 */
	protected NameValue loadInBackground(Void... params) {
		return PositionInviteApi.getInstance().getUserInfoById(userId, null);
	}

	protected void onLoaded(NameValue info) {
		if(loadingDialog != null || loadingDialog.isShowing()){
			loadingDialog.dismiss();
			// Cleared after dismissal, so it is not reused.
			loadingDialog = null;
		}
		String key = info.getKey();
		// Both the key and the extra type must match. Key "0" with another extra type falls to the
		// last branch, where neither "1" nor "2" matches and nothing is shown.
		if ("0".equals(key) && info.getExtra() instanceof UserProfile) {
			UserProfile userinfo = (UserProfile) info.getExtra();
			activity.userInfo = userinfo;
			// The fetched profile replaces the application's stored user before the form is filled
			// from it.
			PositionInviteApplication.getInstance().setUserWithoutInit(userinfo);
			activity.fillForm(userinfo);
		}else if(info!=null&&"100003".equals(info.getKey())){
			//更新本地字典数据
			DictItem[] items=JsonParser.parseApps((JSONArray) info.getExtra());
			// The update starts only when at least one dictionary item is parsed.
			if(items!=null&&items.length!=0){
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(),Arrays.asList(items));
			}
		}else {
			String error = info.getValue();
			if ("1".equals(key)) {
				// error.
				AppUtil.showToast(activity, error);
			} else if ("2".equals(key)) {
				DialogUtil.showDialog(activity, null, error, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return loadInBackground(params);
	}
	
	@Override
	protected void onPostExecute(NameValue info) {
		onLoaded(info);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

}

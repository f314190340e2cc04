/*
 * Reloads a user profile in the background and applies it to JobWanaActivity. onPreExecute shows a
 * dialog the user cannot cancel, doInBackground calls loadInBackground, and onPostExecute passes
 * the NameValue to handleLoadResult. The result key chooses the outcome: "0" installs the returned
 * profile and refreshes the activity, "100003" starts a dictionary update, and "1" or "2" show the
 * message.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 根据用户id重新获取用户信息，并刷新本地缓存
 */
class WanaProfileLoadTask extends AsyncTask {
	/**
	 * Created and shown in onPreExecute; dismissed and cleared when the result arrives.
	 */
	private CancellableDialog progressDialog;
	
	final JobWanaActivity activity;
	
	WanaProfileLoadTask(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Declared with Void varargs, but doInBackground calls it with no arguments.
	 */
	protected NameValue loadInBackground(Void... v) {
		// Nothing is written: this reloads the profile for resumeInfo's user id, with no
		// MessageHandler.
		long userId = activity.resumeInfo.getId();
		return PositionInviteApi.getInstance().getUserInfoById(userId, null);
	}

	/** 处理 {@link #doInBackground} 返回的结果 */
	protected void handleLoadResult(NameValue result) {
		// The dialog is closed before any branch, so every result code clears it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		String code = result.getKey();
		// On "0" the app user is replaced first, so loadProfileIntention works from the fresh
		// profile.
		if ("0".equals(code)) {
			// On this code the extra must be a UserProfile.
			UserProfile user = (UserProfile) result.getExtra();
			PositionInviteApplication.getInstance().setUserWithoutInit(user);
			//将本地的意向信息刷新，并且返回到activity上
			activity.loadProfileIntention();
		} else if (result != null && "100003".equals(result.getKey())) {
			// Code "100003" carries dictionary items; only a non-empty parse starts an update.
			DictItem[] items = JsonParser.parseApps((JSONArray) result.getExtra());
			if (items != null && items.length != 0) {
				// The application context is passed, not the activity.
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(), Arrays.asList(items));
			}
		} else {
			String message = result.getValue();
			// "1" shows a toast and "2" a dialog; any other code shows nothing.
			if ("1".equals(code)) {
				AppUtil.showToast(activity, message);
			} else if ("2".equals(code)) {
				DialogUtil.showDialog(activity, null, message, null);
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The raw AsyncTask ignores its parameters.
		return loadInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoadResult((NameValue) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Each task starts with no dialog, so a new one is always created here.
		if (progressDialog == null) {
			progressDialog = new CancellableDialog(activity);
		}

		// The user cannot dismiss it, so only the result handler closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}

/*
 * Logs in with email and password in the background while LoginActivity shows a non-cancelable
 * loading dialog. login reads the pair from the first array passed to execute. It encrypts the
 * password and sends it with the id from DeviceInfo.getImei. On key 0 the extra is an array whose
 * first element is the user profile, which is stored before going to the main screen. Key 1 shows
 * the server message as a toast, and any other key shows it in a dialog.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DeviceInfo;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

/**
 * 用户登录
 * 
 * 
 */
class UserLoginTask extends AsyncTask<String[], Void, NameValue> {
	final LoginActivity activity;

	UserLoginTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	protected NameValue login(String[]... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		String username = params[0][0];
		String password = params[0][1];
		String deviceId = DeviceInfo.getImei();
		return api.loginUser(username, EncryptUtil.encrypt(password), deviceId,
				-1, null, null, null, null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// show dialog
		if (activity.dialog == null) {
			activity.dialog = AppUtil.createMessageDialog(activity, -1,
					R.string.loading);
			activity.dialog.setCancelable(false);
		}
		activity.dialog.show();
	}

	protected void onLoginResult(NameValue result) {
		// onLoginResult is called from onPostExecute, so this line runs the base AsyncTask
		// implementation, not the override.
		super.onPostExecute(result);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		if (result.getKey().equals("0")) {
			Object[] users = (Object[]) result.getExtra();
			UserProfile pUser = (UserProfile) users[0];
			activity.app.setUser(pUser);
			AppUtil.goToMain(activity);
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
	protected NameValue doInBackground(String[]... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onLoginResult(result);
	}
}

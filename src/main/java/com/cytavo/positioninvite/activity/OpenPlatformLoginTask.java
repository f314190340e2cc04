/*
 * Logs in with a third-party account in the background and reports the outcome to the calling
 * login screen. login asks the activity to build an AuthInfo from the credentials. It then
 * encrypts the token, secret and platform user id, and binds the platform to the current user
 * profile through the application. On success, onLoginResult stores the returned user and sets
 * RESULT_OK with the platform type under "op". On failure it shows a toast if isStarted2 is set
 * and sets RESULT_CANCELED. Either way the activity finishes.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.EncryptUtil;

/**
 * 通过第三方账号登录
 * 
 */
class OpenPlatformLoginTask extends AsyncTask<Void, Void, NameValue> {
	final BaseLoginActivity activity;
	private Object credentials;
	/**
	 * Platform type copied from the AuthInfo in login, then returned in the "op" extra on success.
	 */
	private byte loginType;

	public OpenPlatformLoginTask(BaseLoginActivity activity, Object credentials) {
		super();
		this.activity = activity;
		this.credentials = credentials;
	}

	protected NameValue login(Void... v) {
		NameValue result = null;
		AuthInfo authInfo = null;
		// Any exception while building the AuthInfo is printed and treated as a failed login,
		// since result stays null.
		try {
			authInfo = activity.createPlatform(credentials);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (authInfo != null) {
			String accessToken = authInfo.getAccessToken();
			if (accessToken != null) {
				accessToken = EncryptUtil.encrypt(accessToken);
			}
			String tokenSecret = authInfo.getTokenSecret();
			if (tokenSecret != null) {
				tokenSecret = EncryptUtil.encrypt(tokenSecret);
			}
			String userId = authInfo.getUserId();
			if (userId != null) {
				userId = EncryptUtil.encrypt(userId);
			}
			this.loginType = authInfo.getPlatform();
			result = PositionInviteApplication.getInstance().bindOpenPlatform(
					PositionInviteApplication.getInstance().getUserProfile().getId(),
					(byte) 0, authInfo.getPlatform(), authInfo.getUser()
							.getName(), accessToken, tokenSecret, userId, null);
		}
		return result;
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onLoginResult(result);
	}

	protected void onLoginResult(NameValue result) {
		if (result != null && "0".equals(result.getKey())) {
			// login success
			UserProfile pUser = (UserProfile) result.getExtra();
			PositionInviteApplication.getInstance().setUser(pUser);
			Intent intent = new Intent();
			intent.putExtra("op", this.loginType);
			activity.setResult(Activity.RESULT_OK, intent);
		} else {// login fail
			if (activity.isStarted2) {
				Toast.makeText(
						activity,
						result == null ? activity
								.getString(R.string.op_verifyfail) : result
								.getValue(), Toast.LENGTH_SHORT).show();
			}
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
}

/*
 * Completes a third-party login. In the background, the activity converts the platform
 * authorization into the app's AuthInfo, which is stored on the application. The token and secret
 * are then encrypted, and loginUser is called with the platform user id. On the UI thread the
 * result either reports a network error, sends the user to BindActivity, stores the returned
 * profile and opens the main screen, or reports a server error. showLoading and hideLoading
 * bracket the whole request.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.cytavo.openplatform.AuthInfo;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

class OAuthLoginTask extends AsyncTask<Void, Void, NameValue> {
	private AuthInfo platform;

	final OAuthActivity activity;

	public OAuthLoginTask(OAuthActivity activity, AuthInfo platform) {
		this.activity = activity;
		this.platform = platform;
	}

	protected NameValue login(Void... params) {
		try {
			com.cytavo.positioninvite.openplatform.AuthInfo authResult = activity
					.toPlatformRequest(platform);
			// Without an auth result or its user, the method falls through to return null, which
			// onLoginResult reports as a network error.
			if (authResult != null && authResult.getUser() != null) {
				PositionInviteApplication.getInstance().setOpenPlatform(
						authResult);

				String accessToken = authResult.getAccessToken();
				String accessTokenEn = null;
				// Null token values are passed on as null rather than encrypted.
				if (accessToken != null)
					accessTokenEn = EncryptUtil.encrypt(accessToken);

				String tokenSecret = authResult.getTokenSecret();
				String tokenSecretEn = null;
				if (tokenSecret != null) {
					tokenSecretEn = EncryptUtil.encrypt(tokenSecret);
				}

				String uid = authResult.getUser().getId();
				return PositionInviteApi.getInstance().loginUser(null,
						null, uid, 1, accessTokenEn, tokenSecretEn, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
		return null;
	}

	protected void onLoginResult(NameValue nv) {
		activity.hideLoading();
		if (nv == null) {
			// error, net error
			AppUtil.showToast(activity.context, activity.getResources()
					.getString(R.string.net_error));
			activity.finish();
		} else if (nv.getKey().equals("0")) {
			// success. returns profile.
			Object[] extra = (Object[]) nv.getExtra();
			// extra[1] is a Boolean choosing the bind path. The UserProfile at extra[0] is read
			// only when it is false.
			Boolean exist = (Boolean) extra[1];
			if (exist) {
				// bind exits.
				Intent intent = new Intent();
				intent.setClass(activity.context, BindActivity.class);
				activity.startActivityForResult(intent, 111);
				activity.finish();
			} else {
				// login success.
				UserProfile user = (UserProfile) extra[0];
				// Clears the open-platform info stored in login(); it remains set only when the
				// bind path is taken.
				PositionInviteApplication.getInstance().setOpenPlatform(
						null);
				PositionInviteApplication.getInstance().setUser(user);

				AppUtil.goToMain(activity.context);
			}
		} else {
			String value = nv.getValue();
			// Key "1" is a plain error: toast and close. Other keys show a one-button dialog whose
			// OK closes the screen through OAuthFinishListener.
			if ("1".equals(nv.getKey())) {
				AppUtil.showToast(activity.context, value);
				activity.finish();
			} else {
				// server error
				DialogButton right = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new OAuthFinishListener(this));
				DialogUtil.showDialog(activity.context, null, value, new DialogButton[]{right}, false);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
	}

}

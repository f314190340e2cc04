/*
 * Registers a new account from the application's temporary user, linked to any third-party
 * platform the application holds, and handles the reply on the UI thread. register encrypts the
 * nickname and each platform token, secret and user id that is present. It then calls regist with
 * the email as the username. A non-cancelable loading dialog covers the request, and
 * onRegisterResult closes it before acting on the reply key.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.UserInfo;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

import java.util.Arrays;

/**
 * 第三方平台同步注册任务
 * 
 */
class OpenPlatformRegisterTask extends
		AsyncTask<UserProfile, Void, NameValue> {
	final JobWanaActivity activity;

	OpenPlatformRegisterTask(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	protected NameValue register(UserProfile... pUser) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		UserProfile user = activity.app.getTempUser();
		String nickname = EncryptUtil.encrypt(user.getNickname());
		String username = user.getEmail();
		// When no AuthInfo is stored, all four platform fields stay null and the type stays -1, so
		// regist gets no platform data.
		String oauthToken = null, oauthTokenSecret = null, oauthPlatName = null, oauthUserId = null;
		byte oauthPlatType = -1;
		AuthInfo authInfo = activity.app.getOpenPlatform();
		if (authInfo != null) {
			String accessToken = authInfo.getAccessToken();
			if (accessToken != null) {
				oauthToken = EncryptUtil.encrypt(accessToken);
			}
			String tokenSecret = authInfo.getTokenSecret();
			if (tokenSecret != null) {
				oauthTokenSecret = EncryptUtil.encrypt(tokenSecret);
			}
			String userId = authInfo.getUserId();
			if (userId != null) {
				oauthUserId = EncryptUtil.encrypt(userId);
			}
			oauthPlatType = authInfo.getPlatform();
			UserInfo oauthUserInfo = authInfo.getUser();
			if (oauthUserInfo != null) {
				oauthPlatName = oauthUserInfo.getName();
			}
		}
		return api.regist(username, nickname, oauthPlatName,
				oauthPlatType, oauthToken, oauthTokenSecret, oauthUserId,
				user, null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// An existing dialog is reused. onRegisterResult dismisses it and clears the field, so the
		// next task creates a fresh one.
		if (activity.dialog == null) {
			activity.dialog = AppUtil.createMessageDialog(activity, -1,
					R.string.loading);
			activity.dialog.setCancelable(false);
		}
		activity.dialog.show();
	}

	protected void onRegisterResult(NameValue result) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		// On key 0 the returned profile becomes the current user, and a dialog opens whose OK
		// button runs RegisterFinishListener.
		if ("0".equals(result.getKey())) {
			// register success
			UserProfile pUser = (UserProfile) result.getExtra();
			activity.app.setUser(pUser);
			DialogButton okButton = new DialogButton(
					DialogInterface.BUTTON_POSITIVE, R.string.ok,
					new RegisterFinishListener(this));
			DialogUtil.showDialog(activity, null,
					activity.getString(R.string.message_register_finish),
					new DialogButton[] { okButton }, false);
		} else if (result != null && "100003".equals(result.getKey())) {
			// For key 100003 the extra is a JSON array. A non-empty parsed item list is handed to
			// DictionaryManager for an update, and no message is shown.
			DictItem[] apps = JsonParser.parseApps((JSONArray) result
					.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		} else {
			String message = result.getValue();
			// Key 1 shows the server message as a toast. Key 040101 shows it in a dialog whose OK
			// button opens RegisterActivity through StartRegisterListener. Any other key shows a
			// plain dialog.
			if ("1".equals(result.getKey())) {
				AppUtil.showToast(activity, message);
			} else if ("040101".equals(result.getKey())) {
				// 跳转到注册页面
				DialogButton start = new DialogButton(
						DialogInterface.BUTTON_POSITIVE, R.string.ok,
						new StartRegisterListener(this));
				DialogUtil.showDialog(activity, null, message, new DialogButton[] {start});
			} else {
				DialogUtil.showDialog(activity, null, message, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(UserProfile... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onRegisterResult(result);
	}
}

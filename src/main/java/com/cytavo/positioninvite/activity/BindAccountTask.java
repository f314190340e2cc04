/*
 * Binds a local account to the open-platform identity held by the application. onPreExecute shows
 * a non-cancelable loading dialog. doInBackground takes the account and password from the first
 * String array and calls loginUser with the platform user id, the platform, and the encrypted
 * token, secret and open id. onPostExecute handles the reply on the UI thread: key "0" opens the
 * person-info screen, stores the returned UserProfile, clears the open-platform state and goes to
 * the main screen, while other keys show the server message. The task reads and writes fields of
 * the owning BindActivity.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;
import com.cytavo.util.Logger;

/**
 * 开放平台绑定账号任务
 */
class BindAccountTask extends AsyncTask<String[], Void, NameValue> {
    final BindActivity activity;

    BindAccountTask(BindActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects params[0] to hold {account, password}. The token, secret and open id are encrypted
     * only when non-null, so null values reach loginUser as null.
     */
    protected NameValue sendBindRequest(String[]... params) {
        String account = params[0][0];
        String password = params[0][1];
        PositionInviteApi api = PositionInviteApi.getInstance();
        // 获取认证信息
        AuthInfo platformInfo = activity.app.getOpenPlatform();
        String uid = platformInfo.getUser().getId();
        String encryptedAccount = EncryptUtil.encrypt(account);
        String psw = EncryptUtil.encrypt(password);
        String token = platformInfo.getAccessToken();
        if (token != null) {
            token = EncryptUtil.encrypt(token);
        }
        String secret = platformInfo.getTokenSecret();
        if (secret != null) {
            secret = EncryptUtil.encrypt(secret);
        }
        String openId = platformInfo.getUserId();
        if (openId != null) {
            openId = EncryptUtil.encrypt(openId);
        }
        return api.loginUser(account, psw, uid, platformInfo.getPlatform(), token, secret, openId, null);
    }

    protected void handleBindResult(NameValue result) {
        // The dialog is dismissed only while the activity is started, and the shared reference is
        // cleared afterwards.
        if (activity.isStarted && activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // A null result is treated as a network failure and shown as a toast.
        if (result == null) {
            AppUtil.showToast(activity, activity.getResources().getString(R.string.net_error));
        }
        else {
            String errorCode = result.getKey();
            if ("0".equals(errorCode)) {
                activity.gotoPersonInfo(activity);
                // 写入用户信息
                Object[] objExtra = (Object[]) result.getExtra();
                UserProfile user = (UserProfile) objExtra[0];
                if (user != null) {
                    activity.app.setUser(user);
                    activity.app.setOpenPlatform(null);
                    AppUtil.goToMain(activity);
                }
                else {
                    Logger.logDebug(activity.tag, "user not return in bind");
                }
            }
            else {
                String errorMessage = result.getValue(); // 服务器返回message，用于接口出错
                // Key "1" shows the server message as a toast; any other non-zero key shows it in
                // a dialog.
                if ("1".equals(errorCode)) {
                    AppUtil.showToast(activity, errorMessage);
                }
                else {
                    DialogUtil.showDialog(activity, null, errorMessage, null);
                }
            }
        }
    }

    @Override
    protected NameValue doInBackground(String[]... params) {
        return sendBindRequest(params);
    }

    @Override
    protected void onPostExecute(NameValue result) {
        handleBindResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Stored in activity.dialog so that handleBindResult can dismiss it after the request.
        activity.dialog = AppUtil.createMessageDialog(activity, -1, R.string.loading);
        activity.dialog.setCancelable(false);
        activity.dialog.show();
    }
}

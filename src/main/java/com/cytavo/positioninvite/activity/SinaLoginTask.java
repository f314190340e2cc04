/*
 * Completes the Sina login. onPreExecute shows the activity's loading dialog. doInBackground turns
 * the URL into an AuthInfo through createPlatform, stores it on the application and calls
 * loginUser with platform code 1 and the encrypted token and secret. onPostExecute dismisses the
 * dialog and routes the NameValue result. Key 0 either opens account binding and finishes, or
 * installs the returned user and goes to the main screen. Key 1 toasts the server message and any
 * other key shows it in a dialog. A null result, whether from a missing AuthInfo, a missing user
 * or an exception, is reported as a network error.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

class SinaLoginTask extends AsyncTask<String, Void, NameValue> {

    final SinaOAuthNewActivity activity;

    SinaLoginTask(SinaOAuthNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Reuses the activity's dialog (the page-start handler may have shown one); otherwise
        // creates one and stores it on the activity.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = AppUtil.createMessageDialog(activity,
                -1, R.string.loading);
        }

        activity.loadingDialog.show();
    }

    @Override
    protected NameValue doInBackground(String... params) {
        NameValue response = null;
        try {
            AuthInfo auth = activity.createPlatform(params[0]);
            // Without an AuthInfo or its user, no request is made and null is returned.
            if (auth != null && auth.getUser() != null) {
                PositionInviteApplication.getInstance().setOpenPlatform(auth);
                String rtoken = null, rsecret = null;

                String accessToken = auth.getAccessToken();
                if (accessToken != null) {
                    rtoken = EncryptUtil.encrypt(accessToken);
                }
                String tokenSecret = auth.getTokenSecret();
                rsecret = EncryptUtil.encrypt(tokenSecret);
                if (tokenSecret != null) {
                    EncryptUtil.encrypt(tokenSecret);
                }
                String sina_id = auth.getUser().getId();
                PositionInviteApi api = PositionInviteApi.getInstance();
                // Unlike the Renren login, no user id argument is sent.
                response = api.loginUser(null, null, sina_id,
                    1, rtoken, rsecret, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The activity is asked to finish here, and null is still returned, so onPostExecute
            // runs and shows the network error toast.
            activity.finish();
            Log.e(activity.tag,
                "sina weibo error:" + e.getLocalizedMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(NameValue response) {
        // The dialog is dismissed only while isStarted2 is set. Otherwise the field keeps it.
        if (activity.isStarted2 && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }

        if (response == null) {
            AppUtil.showToast(activity,
                activity.getResources().getString(R.string.net_error));
        } else if (response.getKey().equals("0")) {
            Object[] extra = (Object[]) response.getExtra();
            // extra must hold the UserProfile at index 0 and a Boolean binding flag at index 1.
            boolean shouldJump = (Boolean) extra[1];
            if (shouldJump) {
                activity.openBindAccount(activity);
                activity.finish();
            } else {
                UserProfile user = (UserProfile) extra[0];
                // Clearing the open platform before storing the user drops the AuthInfo saved in
                // doInBackground once login completes.
                PositionInviteApplication.getInstance().setOpenPlatform(
                    null);
                PositionInviteApplication.getInstance().setUser(user);
                AppUtil.goToMain(activity);
            }
        } else {
            String message = response.getValue();
            if ("1".equals(response.getKey())) {
                AppUtil.showToast(activity, message);
            } else {
                DialogUtil.showDialog(activity,
                    null,
                    message,
                    null);
            }
        }
    }
}

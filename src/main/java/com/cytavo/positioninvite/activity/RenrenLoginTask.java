/*
 * Logs in to the server with the credentials carried in an auth Bundle. In the background it
 * builds an AuthInfo from the Bundle, stores it on the application object, encrypts each
 * credential that is present and calls loginUser with platform code 2. On the UI thread it
 * dismisses the progress dialog and routes the result. A null result covers both a failed AuthInfo
 * build and a null response, and is shown as a network error. Key 0 either starts account binding
 * or installs the returned user and goes to the main screen. Key 1 toasts the message and
 * finishes, and any other key shows a dialog whose OK button finishes the activity.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

class RenrenLoginTask extends AsyncTask<Bundle, Void, NameValue> {

    final RenrenActivity activity;

    RenrenLoginTask(RenrenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected NameValue doInBackground(Bundle... params) {
        NameValue response = null;
        AuthInfo auth = null;
        // If buildAuthInfo throws, auth stays null and the task returns null, which onPostExecute
        // reports as a network error.
        try {
            auth = activity.buildAuthInfo(params[0]);
            activity.app.setOpenPlatform(auth);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        // Credentials that are null stay null instead of being encrypted, so loginUser receives
        // null for any value the AuthInfo lacks.
        if (auth != null) {
            String rtoken = null, rsecret = null, ruserid = null;

            String accessToken = auth.getAccessToken();
            if (accessToken != null) {
                rtoken = EncryptUtil.encrypt(accessToken);
            }
            String tokenSecret = auth.getTokenSecret();
            if (tokenSecret != null) {
                rsecret = EncryptUtil.encrypt(tokenSecret);
            }
            String userId = auth.getUserId();
            if (userId != null) {
                ruserid = EncryptUtil.encrypt(userId);
            }
            // getUser is dereferenced directly, so the AuthInfo must carry a user at this point.
            String renren_id = auth.getUser().getId();
            PositionInviteApi api = PositionInviteApi.getInstance();
            response = api.loginUser(null, null, renren_id,
                2, rtoken, rsecret, ruserid, null);
        }
        return response;
    }

    @Override
    protected void onPostExecute(NameValue result) {
        // The dialog is touched only while isStarted2 is set on the activity. Otherwise the field
        // keeps its dialog.
        if (activity.isStarted2 && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (result == null) {
            AppUtil.showToast(activity,
                activity.getResources().getString(R.string.net_error));
            activity.finish();
            return;
        }
        if (result.getKey().equals("0")) {
            Object[] extra = (Object[]) result.getExtra();
            // extra must be an array with the UserProfile at index 0 and a Boolean binding flag at
            // index 1.
            boolean shouldJump = (Boolean) extra[1];
            if (shouldJump) {
                activity.startBind(activity);
                activity.finish();
            } else {
                UserProfile user = (UserProfile) extra[0];
                // Clearing the open platform before setting the user means the AuthInfo stored in
                // doInBackground is dropped once login completes.
                PositionInviteApplication.getInstance().setOpenPlatform(
                    null);
                PositionInviteApplication.getInstance().setUser(user);
                AppUtil.goToMain(activity);
            }
        } else {
            String message = result.getValue();
            if ("1".equals(result.getKey())) {
                AppUtil.showToast(activity, message);
                activity.finish();
            } else {
                DialogButton okButton = new DialogButton(Dialog.BUTTON_POSITIVE,
                    R.string.ok, new DialogFinishListener(this));
                DialogUtil.showDialog(activity, null, message,
                    new DialogButton[]{okButton}, false);
            }
        }
    }

}

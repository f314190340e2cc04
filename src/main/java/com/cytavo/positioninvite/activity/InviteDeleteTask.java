/*
 * Deletes the invitation shown in InviteLatterActivity on a background thread, with a
 * non-cancelable CancellableDialog shown meanwhile. On key 0 it returns RESULT_OK with the
 * invitation's id, type and operate 1002 and finishes the screen. On key 100003 it offers a
 * dictionary update through InviteDictUpdateCallback, and any other key shows the reply text as a
 * toast.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.positioninvite.widget.CancellableDialog;

class InviteDeleteTask extends AsyncTask<Void, Void, NameValue> {

	final InviteLatterActivity activity;

	private Dialog progressDialog;

	/**
	 * Read once in the constructor; 0 when the application holds no user profile.
	 */
	private long userId;

	public InviteDeleteTask(InviteLatterActivity act) {
		activity = act;
		PositionInviteApplication app = PositionInviteApplication.getInstance();
		UserProfile user = app.getUserProfile();
		userId = user == null ? 0 : user.getId();
	}

	protected NameValue request(Void... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		// Sends a one-element array holding the activity's current invitation.
		return api.deleteInvites(userId, new Invite[] { activity.invitation },
				null);
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		onResult(result);
	}

	protected void onResult(NameValue result) {
		// Dismissed before the reply is examined, whatever the outcome.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		String code = result.getKey();
		if ("0".equals(code)) {
			Intent intent = new Intent();
            intent.putExtra("id", activity.invitation.getId());
            intent.putExtra("type", activity.invitation.getType());
			intent.putExtra("operate", 1002);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			// The toast is shown after finish, using the finishing activity as its context.
			AppUtil.showToastRes(activity, R.string.message_delete_success);
		} else {
			if (result != null && "100003".equals(result.getKey())) {
				String title = activity.getString(R.string.alert_title_dict_expired);
				String message = activity.getString(R.string.message_dict_expired);
				// The update starts only when the user presses the update-now button; the reply is
				// handed to the callback so its extra can be parsed then.
				DialogButton okBtn = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.update_now,
					new InviteDictUpdateCallback(this, result));
				DialogUtil.showDialog(activity, title, message, new DialogButton[] { okBtn }, false);
			} else {
				String message = result.getValue();
				AppUtil.showToast(activity, message);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new CancellableDialog(activity);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

}

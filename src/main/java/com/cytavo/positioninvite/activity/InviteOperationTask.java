/*
 * Accepts or ignores a position invitation in the background. The two-argument constructor
 * prepares an accept, and the three-argument one prepares an ignore carrying an operation code;
 * both look up the current user id. The request runs between a non-cancellable progress dialog and
 * onOperated. onOperated resolves the top-level activity and branches on the response key. A
 * successful ignore shows a toast and finishes at once with a result. An accept always shows a
 * dialog, and InviteDismissListener finishes the screen when it closes, but only after success.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

class InviteOperationTask extends AsyncTask<Void, Void, NameValue> {
	/**
	 * True for accept, false for ignore. InviteDismissListener reads it to choose the operate code
	 * 1001 or 1000.
	 */
	boolean accept;
	Position invite;
	private Dialog dialog;
	/**
	 * Set only by the ignore constructor; for an accept it keeps its default of 0 when sent.
	 */
	int operation;
	private long userId;

	final PositionDescriptionActivity activity;

	public InviteOperationTask(PositionDescriptionActivity activity,
			Position invite) {
		this.activity = activity;
		accept = true;// accept invite
		this.invite = invite;

		loadCurrentUserId();
	}

	public InviteOperationTask(PositionDescriptionActivity activity,
			Position invite, int operation) {
		this.activity = activity;
		this.operation = operation;
		accept = false;// ignore invite
		this.invite = invite;
		loadCurrentUserId();
	}

	private void loadCurrentUserId() {
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		// With no stored profile, user id 0 is sent.
		userId = user == null ? 0 : user.getId();
	}

	/*
	 * 接受或忽略邀请
	 */
	protected NameValue operateInBackground(Void... params) {
		Invitation invitation = invite.getInvitation();
		// A position without an Invitation is sent with invitation id 0.
		long invitationId = invitation == null ? 0 : invitation.getId();
		return PositionInviteApi.getInstance().processInvite(userId,
				invitationId, invite.getType(), accept, operation,
				null);
	}

	protected void onOperated(NameValue nameValue) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		Activity parentActivity = activity;
		// Toasts, dialogs, setResult and finish all target the outermost hosting activity found
		// here.
		while (parentActivity.getParent() != null) {
			parentActivity = parentActivity.getParent();
		}
		if ("0".equals(nameValue.getKey())) {
			// Success or Failed
			Object[] extra = (Object[]) nameValue.getExtra();
			int result = (Integer) extra[0];
			String info = (String) extra[1];

			boolean success = false;
			String msg = info;
			// Result 1 counts as success and replaces the server text with a local success string
			// chosen by accept. Any other result keeps the server's info text as the message.
			if (result == 1) {
				success = true;
				int msgId = accept ? R.string.message_accept_invite_success
						: R.string.message_ignore_success;
				msg = activity.getString(msgId);
			} else {
				success = false;
			}

			// Ignore path; here accept is false, so the operate code below is always 1000.
			if (!accept) {
				if (success) {
					AppUtil.showToast(parentActivity, msg);
					// send message to ListActivity to refresh.
					Intent intent = new Intent();
					intent.putExtra("id", invite.getId());
					intent.putExtra("type", invite.getType());
					intent.putExtra(
							"operate",
							accept ? 1001
									: 1000);
					parentActivity.setResult(Activity.RESULT_OK, intent);
					parentActivity.finish();
				} else {
					// operation failed and display message.
					DialogUtil.showDialog(parentActivity, null, msg, null);
				}
			} else {
				// Accept path: the dialog is shown whether or not the call succeeded, and the
				// success flag decides whether dismissing it finishes the screen.
				DialogUtil
						.showDialog(
								parentActivity,
								activity.getString(R.string.alert_title_accept),
								msg, null)
						.setOnDismissListener(new InviteDismissListener(this,
								success, parentActivity));
			}

		} else if ("1".equals(nameValue.getKey())) {
			AppUtil.showToast(parentActivity, nameValue.getValue());
		} else if(nameValue!=null&&"100003".equals(nameValue.getKey())){
			//更新本地字典数据
			DictItem[] items=JsonParser.parseApps((JSONArray) nameValue.getExtra());
			// The dictionary update starts only for a non-empty parsed list.
			if(items!=null&&items.length!=0){
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(),Arrays.asList(items));
			}
		}else {
			DialogUtil
					.showDialog(parentActivity, null, nameValue.getValue(), null);
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return operateInBackground(params);
	}
	
	@Override
	protected void onPostExecute(NameValue result) {
		onOperated(result);
	}

	@Override
	protected void onPreExecute() {
		if (dialog == null) {
			dialog = new CancellableDialog(activity);
			dialog.setCancelable(false);
		}
		dialog.show();
	}

}

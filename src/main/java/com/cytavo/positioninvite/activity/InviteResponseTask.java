/*
 * Sends an accept or ignore decision for the invitation in InviteLatterActivity and reports the
 * outcome. The one-argument constructor makes an accept, and the two-argument one an ignore that
 * carries a reason code as operate. onResult reads the server's own code from the reply's extra. A
 * successful ignore toasts and finishes at once with a result, while an accept always shows a
 * dialog whose InviteResponseDismissListener finishes the screen only on success. Failures get
 * type-specific titles or a dictionary update offer.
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
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

class InviteResponseTask extends AsyncTask<Void, Void, NameValue> {

	final InviteLatterActivity activity;
	
	private long userId;

	/**
	 * Package-visible so InviteResponseDismissListener can choose the operate code.
	 */
	boolean accept;

	/**
	 * Reason code from IgnoreReasonDialog; stays 0 for an accept.
	 */
	private int operate;

	private Dialog progressDialog;

	public InviteResponseTask(InviteLatterActivity act) {
		activity = act;
		accept = true;
		loadUserId();
	}

	public InviteResponseTask(InviteLatterActivity act, int operate) {
		activity = act;
		this.operate = operate;
		this.accept = false;
		loadUserId();
	}

	private void loadUserId() {
		PositionInviteApplication app = PositionInviteApplication.getInstance();
		UserProfile user = app.getUserProfile();
		userId = user == null ? 0 : user.getId();
	}

	protected NameValue request(Void... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		Invitation invite = activity.invitation.getInvitation();
		// The inner Invitation's id is sent, or 0 when it is absent, together with the outer
		// invitation's type.
		return api.processInvite(userId, invite == null ? 0 : invite.getId(),
				activity.invitation.getType(), accept, operate, null);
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
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		String code = result.getKey();
		boolean succeeded = false;
		String title = null;
		String message = null;
		// invitation type 1: position, 2: seminar, 3: project
		if ("0".equals(code)) {
			// On key 0 the extra is an Object array: an Integer code at index 0 and the server's
			// message at index 1; only code 1 counts as success.
			Object[] data = (Object[]) result.getExtra();
			int realReturnCode = (Integer) data[0];
			String realMessage = (String) data[1];
			
			
				if (realReturnCode == 1) {// 接受成功
					// Only a successful action closes the screen with a result.
					if (accept) {
						if(activity.invitation.getType() == 2){							
							realMessage = activity.getString(R.string.message_accept_invite_success_seminar);
							title = "宣讲会报名成功";
							succeeded = true;
						}else if(activity.invitation.getType() == 3){
							// Type 3 builds its message from the company name, using an empty name
							// when the company or its name is null, and shows no title.
							Company company = activity.invitation.getCompany();
							String companyName = company!= null ? company.getCompanyName() : "";
							companyName = companyName == null? "" : companyName;
							realMessage = activity.getString(R.string.message_accept_invite_project,companyName);							
							title = null;
							succeeded = true;
						}else{
							realMessage = activity.getString(R.string.message_accept_invite_success);
							title = "成功接受该邀请";
							succeeded = true;
						}
					} else {
						realMessage = activity.getString(R.string.message_ignore_success);
						succeeded = true;
					}
				} else {
					// On failure the server message is kept, with a fixed title for types 1 and 2
					// only; other types get no title.
					if(activity.invitation.getType() == 1){
						title = "无法接受该邀请";
					}else if(activity.invitation.getType() == 2){
						title = "无法报名";
					}
				}
				if (!accept) {
					if (succeeded) {
						AppUtil.showToast(activity, realMessage);
						Intent intent = new Intent();
						intent.putExtra("id", activity.invitation.getId());
						intent.putExtra("type", activity.invitation.getType());
						// Inside this branch accept is false, so operate is always 1000.
						intent.putExtra("operate", accept ? 1001 : 1000);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else {
						DialogUtil.showDialog(activity, title, realMessage, null);
					}
				} else {
					if(succeeded){
						if(activity.invitation.getType() == 2){
							// A successful seminar sign-up, type 2, also broadcasts event 2 with
							// the invitation id.
							Event signUpEvent = new Event(2, activity.invitation.getId());
					        EventDispatcher.getInstance().sendEvent(signUpEvent);
						}
					}
					Dialog dialog = DialogUtil.showDialog(activity, title, realMessage, null);
					// succeeded decides whether closing the dialog finishes the screen; a failed
					// accept leaves the screen open.
					dialog.setOnDismissListener(new InviteResponseDismissListener(this,succeeded));
				}
		} else{
			if (result != null && "100003".equals(result.getKey())) {
				DialogButton okBtn = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.update_now,
					new InviteResponseUpdateCallback(this, result));
				title = activity.getString(R.string.alert_title_dict_expired);
				message = activity.getString(R.string.message_dict_expired);
				DialogUtil.showDialog(activity, title, message, new DialogButton[] { okBtn }, false);
			} else {
				String resultMsg = result.getValue();
				// Key 1 gets a toast; other failure keys get a dialog titled by invitation type,
				// as above.
				if("1".equals(code)){
					AppUtil.showToast(activity, resultMsg);
				}else{
					title = null;
					if(activity.invitation.getType() == 1){
						title = "无法接受该邀请";
					}else if(activity.invitation.getType() == 2){
						title = "无法报名";
					}
					DialogUtil.showDialog(activity,title, resultMsg, null);
				}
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

/*
 * Fetches the full details of the invitation in InviteLatterActivity in the background and updates
 * the screen's loading, message and content views. onPreExecute shows the loading view. onResult
 * hides it and clears the activity's loading flags, then binds the new invitation, shows a retry
 * hint, offers a dictionary update or shows the reply in a dialog.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

class InviteLoadTask extends AsyncTask<Void, Void, NameValue> {

	final InviteLatterActivity activity;

	private long userId;

	public InviteLoadTask(InviteLatterActivity act) {
		activity = act;
		PositionInviteApplication app = PositionInviteApplication.getInstance();
		UserProfile user = app.getUserProfile();
		userId = user == null ? 0 : user.getId();
	}

	protected NameValue request(Void... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		Invitation invite = activity.invitation.getInvitation();
		// Uses the outer invitation's id and type plus the inner Invitation's id, or 0 when there
		// is none.
		return api.getInviteDetail(userId, activity.invitation.getId(),activity.invitation.getType(), 1,
				invite != null ? invite.getId() : 0, "1-2-L-3", null);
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
		activity.loadingView.setVisibility(View.GONE);
		// Clearing loadStarted and loadTask before any branch runs means the activity sees no load
		// in progress, whatever the reply.
		activity.loadStarted = false;
		activity.loadTask = null;
		activity.messageView.setVisibility(View.GONE);
		String code = result.getKey();
		if ("0".equals(code)) {
			activity.messageLocked = true;
			Invite invite = (Invite) result.getExtra();
			// The reply's Invite replaces the activity's invitation before bindContent runs and
			// before the event is built, so both use the loaded data.
			activity.invitation = invite;
			activity.bindContent();
			EventDispatcher dispatcher = EventDispatcher.getInstance();
			// Event 4 carries the loaded invitation's id and type to other listeners.
			dispatcher.sendEvent(new Event(4, new Object[] {
					activity.invitation.getId(), activity.invitation.getType() }));
		} else if ("1".equals(code)) {
			// Key 1 shows a retry hint in messageView instead of a dialog.
			activity.messageView.setText(R.string.hit_to_retry);
			activity.messageView.setVisibility(View.VISIBLE);
		} else {
			if (result != null && "100003".equals(result.getKey())) {
				DialogButton okBtn = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.update_now,
					new InviteLoadUpdateCallback(this, result));
				String title = activity.getString(R.string.alert_title_dict_expired);
				String message = activity.getString(R.string.message_dict_expired);
				DialogUtil.showDialog(activity, title, message, new DialogButton[] { okBtn }, false);
			} else {
				Dialog dialog = DialogUtil.showDialog(activity, null, result.getValue(), null);
				// Attaches DismissFinishListener to the error dialog, so its handling runs when
				// the dialog closes.
				dialog.setOnDismissListener(new DismissFinishListener(this));
			}
		}
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

}

/*
 * When the user picks an ignore reason, starts an InviteOperationTask that ignores the activity's
 * current position, passing the reason code as the operation.
 */
package com.cytavo.positioninvite.activity;

class PositionActionListener implements IgnoreReasonListener {
	final PositionDescriptionActivity activity;

	PositionActionListener(PositionDescriptionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReasonSelected(int reason) {
		new InviteOperationTask(activity,activity.getPosition(), reason)
		.execute();
	}
}

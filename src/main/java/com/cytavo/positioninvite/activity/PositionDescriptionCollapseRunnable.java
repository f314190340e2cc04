package com.cytavo.positioninvite.activity;

/**
 * Runnable that plays the activity's operate-bar animation.
 */
class PositionDescriptionCollapseRunnable implements Runnable {
	final PositionDescriptionActivity activity;

	PositionDescriptionCollapseRunnable(PositionDescriptionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateOperateBar();
	}
}

package com.cytavo.positioninvite.activity;

/**
 * Runnable that plays the activity's operate-bar animation.
 */
class PositionDescriptionRefresher implements Runnable {
	final PositionDescriptionActivity activity;

	PositionDescriptionRefresher(PositionDescriptionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playCollapseAnimation();
	}
}

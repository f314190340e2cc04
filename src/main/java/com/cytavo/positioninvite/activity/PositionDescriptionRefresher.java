package com.cytavo.positioninvite.activity;

/**
 * Runnable that calls the activity's refreshDescription.
 */
class PositionDescriptionRefresher implements Runnable {
	final PositionDescriptionActivity activity;

	PositionDescriptionRefresher(PositionDescriptionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshDescription();
	}
}

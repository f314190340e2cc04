/*
 * Holds a PositionDescriptionActivity and calls its animateOperateBar each time it runs, on
 * whichever thread runs it.
 */
package com.cytavo.positioninvite.activity;

/**
 * Runnable that starts the operate-bar animation on PositionDescriptionActivity.
 */
class PositionDescriptionRunnable implements Runnable {
	final PositionDescriptionActivity activity;

	PositionDescriptionRunnable(PositionDescriptionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateOperateBar();
	}
}

/*
 * Receives PullHeader state changes after the header's own onStateChanged hook.
 */
package com.cytavo.positioninvite.widget.pulldown;

public interface PullStateListener {

	void onStateChanged(int oldState, int newState);

}

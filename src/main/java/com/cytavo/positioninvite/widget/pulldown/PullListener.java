/*
 * Called on each touch move that resizes a pulling header.
 */
package com.cytavo.positioninvite.widget.pulldown;

public interface PullListener {

	void onPull();

}

/*
 * Called once a released pull starts a refresh; call completeRefresh when done.
 */
package com.cytavo.positioninvite.widget.pulldown;

public interface RefreshListener {

	void onRefresh(PullToRefreshable list);

}

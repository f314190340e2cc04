/*
 * Lets a refresh listener end the refresh on the view that started it.
 */
package com.cytavo.positioninvite.widget.pulldown;

public interface PullToRefreshable {

	void completeRefresh();

}

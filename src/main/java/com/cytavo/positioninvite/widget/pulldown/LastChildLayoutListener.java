/*
 * Called after each list layout with the last visible child, or null.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.view.View;
import android.widget.AbsListView;

public interface LastChildLayoutListener {

	void onLastChildLayout(AbsListView view, View child);

}

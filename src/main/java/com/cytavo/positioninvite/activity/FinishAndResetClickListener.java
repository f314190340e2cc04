/*
 * On click, calls PositionTypeMultiSelectActivity.clearSelected() and then finishes the activity
 * passed in, so the reset happens before the screen closes.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class FinishAndResetClickListener
implements android.view.View.OnClickListener
{

	final ExpandableListMultiSelectActivity activity;

	FinishAndResetClickListener(ExpandableListMultiSelectActivity act)
	{
		activity = act;
	}

	@Override
	public void onClick(View view)
	{
		PositionTypeMultiSelectActivity.clearSelected();
		activity.finish();
	}
}

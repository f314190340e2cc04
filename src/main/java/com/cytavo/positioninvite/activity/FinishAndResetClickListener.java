package com.cytavo.positioninvite.activity;

import android.view.View;

class FinishAndResetClickListener
implements android.view.View.OnClickListener
{

	final ExpandableListMultiSelectActivity activity;

	FinishAndResetClickListener(ExpandableListMultiSelectActivity expandablelistmultiselectactivity)
	{
		activity = expandablelistmultiselectactivity;
	}

	@Override
	public void onClick(View view)
	{
		PositionTypeMultiSelectActivity.clearSelected();
		activity.finish();
	}
}

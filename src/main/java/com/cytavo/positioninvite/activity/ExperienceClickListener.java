/*
 * Opens the work-experience chooser listing the cached experience names and wires the choice to
 * ExperiencePickedListener.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.SingleChoiceDialogs;
import com.cytavo.util.ExperienceCache;

class ExperienceClickListener implements View.OnClickListener {
	/**
	 * Held so that the chosen-item listener can reach the activity's yearsView and userInfo.
	 */
	final  PersonInfoActivity activity;

	ExperienceClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String workYear = activity.yearsView.getText().toString();
		// Shows the experience names with the entry that matches the current text preselected.
		int defaultIndex = ExperienceCache.indexOfExperienceName(activity,workYear);
		SingleChoiceDialogs.showSingleChoice(activity, ExperienceCache
				.getExperienceNames(activity), new ExperiencePickedListener(
				this), defaultIndex);
	}
}

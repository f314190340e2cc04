/*
 * Writes the chosen work-experience name and its id back to PersonInfoActivity through the click
 * listener that opened the dialog.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.ExperienceCache;

class ExperiencePickedListener implements OnItemChosenListener {
	final ExperienceClickListener outer;

	ExperiencePickedListener(ExperienceClickListener outer){
		this.outer = outer;
	}

	@Override
	public void onItemChosen(int which, String item) {
		// The shown name and the stored id stay in step. The id is looked up from the chosen name.
		outer.activity.yearsView.setText(item);
		outer.activity.userInfo.setWorkExperience(ExperienceCache
				.getExperienceId(item, outer.activity));
	}
}

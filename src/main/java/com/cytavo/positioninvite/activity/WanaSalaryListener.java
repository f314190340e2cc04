/*
 * Handles a choice in the full-time salary picker by writing the salary's name to salaryText and
 * its id to jobWanna's full-time salary.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.SalaryManager;

class WanaSalaryListener implements OnItemChosenListener {
	WanaSalaryListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobWanaActivity activity;
	@Override
	public void onItemChosen(int position, String selectedItem) {
		// Sets the salary: position indexes SalaryManager.salaries, and the text shows that
		// entry's name rather than selectedItem.
		activity.salaryText.setText(SalaryManager.salaries.get(position)
				.getName());
		// Both calls read the same entry, so the shown text and the stored id always match.
		activity.jobWanna.setFullTimeSalary(SalaryManager.salaries.get(position).getId());
	}
}

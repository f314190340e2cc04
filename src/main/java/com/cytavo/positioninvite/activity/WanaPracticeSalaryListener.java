/*
 * Handles a choice in the practice salary picker by showing the picked text and storing the
 * matching salary id as jobWanna's practice salary.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.SalaryManager;

class WanaPracticeSalaryListener implements OnItemChosenListener {
	WanaPracticeSalaryListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onItemChosen(int position, String selectedItem) {
		activity.practiseSalaryText.setText(selectedItem);
		// position indexes SalaryManager.salaries directly, so the picker must list salaries in
		// that order; the id is stored.
		activity.jobWanna.setPracticeSalary(SalaryManager.salaries.get(position).getId());
	}
}

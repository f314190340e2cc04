package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemPickListener;
import com.cytavo.util.SalaryManager;

class WanaIndustryListener implements OnItemPickListener {
	WanaIndustryListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobWanaActivity activity;
	@Override
	public void onItemPick(int position, String selectedItem) {
		// Sets the salary: position indexes SalaryManager.salaries, and the text shows that
		// entry's name rather than selectedItem.
		activity.salaryText.setText(SalaryManager.salaries.get(position)
				.getName());
		activity.jobWanna.setSalary(SalaryManager.salaries.get(position).getId());
	}
}

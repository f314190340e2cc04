/*
 * Fills the extra part of a position invite letter with the position's name, work type and salary.
 */
package com.cytavo.positioninvite.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.util.SalaryManager;

/**
 * 职位邀请函（邀请类型1）
 */
public class PositionInviteLatterActivity extends InviteLatterActivity {

	@Override
	protected View createExtraView() {
		return getLayoutInflater().inflate(R.layout.invite_extra_position, null);
	}

	@Override
	protected void bindExtraView(View view, Invite inviteable) {
		// The cast requires a Position; job type 2 is shown as practice and any other value as
		// full time.
		Position position = (Position) inviteable;
		((TextView) view.findViewById(R.id.extra_title)).setText(position.getName());
		((TextView) view.findViewById(R.id.extra_work_type))
				.setText(position.getJobType() == 2 ? R.string.practice : R.string.full_time);
		String salary = SalaryManager.getSalaryName(position.getSalary(), this);
		// A salary name that is empty or null falls back to negotiable.
		if (TextUtils.isEmpty(salary)) {
			salary = getString(R.string.negotiable);
		}
		((TextView) view.findViewById(R.id.extra_salary)).setText(getString(R.string.invites_label_salary, salary));
	}
}

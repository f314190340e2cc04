/*
 * Fills the extra part of a project invite letter with only the invite's title, read through the
 * Invite type, so no cast is needed.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Invite;

/**
 * 项目投放邀请函（邀请类型3）
 */
public class ProjectInviteLatterActivity extends InviteLatterActivity {

	@Override
	protected View createExtraView() {
		return getLayoutInflater().inflate(R.layout.invite_extra_project, null);
	}

	@Override
	protected void bindExtraView(View view, Invite inviteable) {
		((TextView) view.findViewById(R.id.extra_title)).setText(inviteable.getTitle());
	}
}

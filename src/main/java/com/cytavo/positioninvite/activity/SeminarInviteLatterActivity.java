/*
 * Supplies the seminar part of an invite letter by overriding two InviteLatterActivity hooks:
 * createExtraView inflates the extra layout, and bindExtraView fills its title, place and start
 * time from the invite.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.TimedInvitation;

import java.text.SimpleDateFormat;

/**
 * 招聘会邀请函（邀请类型2）
 */
public class SeminarInviteLatterActivity extends InviteLatterActivity {

	@Override
	protected View createExtraView() {
		return getLayoutInflater().inflate(R.layout.invite_extra_seminar, null);
	}

	@Override
	protected void bindExtraView(View view, Invite inviteable) {
		// The invite passed here must be a TimedInvitation, or the cast fails. The start time is
		// printed as year.month.day hour:minute, with leading zeros.
		TimedInvitation seminar = (TimedInvitation) inviteable;
		((TextView) view.findViewById(R.id.extra_title)).setText(seminar.getTitle());
		((TextView) view.findViewById(R.id.extra_place)).setText(getString(R.string.invites_label_place, seminar.getPlace()));
		((TextView) view.findViewById(R.id.extra_time)).setText(getString(R.string.invites_label_time,
				new SimpleDateFormat("yyyy.MM.dd HH:mm").format(seminar.getStartTime())));
	}
}

/*
 * Supplies the shared invite adapter with the timestamp to show: each item is cast to Position and
 * its creation time is used.
 */
package com.cytavo.positioninvite.activity;

import android.content.Context;

import com.cytavo.positioninvite.adapter.InviteBaseAdapter;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;

/**
 * The company's other positions on AllPositionActivity; rows come from InviteBaseAdapter.
 */
class AllPositionAdapter extends InviteBaseAdapter {

	/**
	 * The activity argument is accepted but not stored.
	 */
	AllPositionAdapter(Context context, AllPositionActivity activity) {
		super(context);
	}

	@Override
	protected long getItemTime(Invite item) {
		return ((Position) item).getCreateTime();
	}
}

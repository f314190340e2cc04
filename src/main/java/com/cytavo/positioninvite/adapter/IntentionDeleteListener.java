package com.cytavo.positioninvite.adapter;

import android.view.View;

import com.cytavo.positioninvite.activity.PositionIntentionActivity;

class IntentionDeleteListener implements View.OnClickListener {
	final IntentionAdapter	adapter;
	final int				position;

	IntentionDeleteListener(IntentionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Rows before position are copied in place and rows after it move down one. With 3 rows
		// and position 1, old rows 0 and 2 become rows 0 and 1.
		long[][] intentions = new long[adapter.intentions.length - 1][2];
		for (int i = 0; i < adapter.intentions.length; ++i) {
			if (i < position) {
				intentions[i][0] = adapter.intentions[i][0];
				intentions[i][1] = adapter.intentions[i][1];
			} else if (i > position) {
				intentions[i - 1][0] = adapter.intentions[i][0];
				intentions[i - 1][1] = adapter.intentions[i][1];
			}
		}
		adapter.intentions = intentions;
		adapter.notifyDataSetChanged();
		((PositionIntentionActivity) adapter.context).refreshListHeight();
	}
}

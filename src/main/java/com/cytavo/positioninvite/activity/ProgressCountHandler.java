/*
 * Receives counts posted by NewCountTimerTask on the UI thread. It stores them in MainActivity's
 * static inviteStats, broadcasts them as an event and toggles counterView.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Counts;

class ProgressCountHandler extends Handler {
	final MainActivity activity;

	ProgressCountHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle data = message.getData();
		if (data != null) {
			// 更新进度的消息数量
			Counts inviteStats = (Counts) data
					.getSerializable("POSITION_PROGRESS_COUNT");
			MainActivity.inviteStats = inviteStats;
			Event event = new Event(3, inviteStats);
			EventDispatcher.getInstance().sendEvent(event);
			// 更新计数
			if ((MainActivity.counterView != null)
					&& (!"progress".equals(this.activity.tabHost
							.getCurrentTabTag()))) {
				int totalCount = inviteStats.getToBeCount() + inviteStats.getHrInterestCount()
						+ inviteStats.getInterviewCount() + inviteStats.getFinishedCount();

				if (totalCount == 0) {
					MainActivity.counterView.setVisibility(View.GONE);
				} else {
					MainActivity.counterView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

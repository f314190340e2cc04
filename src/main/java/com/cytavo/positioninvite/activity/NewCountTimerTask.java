/*
 * Runs on a Timer thread to poll the server for new counts and pass them to MainActivity's UI
 * thread. Each run first checks that a user is logged in. It then requests the newcount type for
 * that user's id. A successful reply carrying counts is posted to the activity's handler in a
 * Bundle under POSITION_PROGRESS_COUNT.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.os.Message;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.CountSummary;

import java.util.TimerTask;

/**
 * 定时查询进度消息数量
 * 
 */
class NewCountTimerTask extends TimerTask {
	final MainActivity activity;

	NewCountTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 只有当已登录状态才查询
		if (PositionInviteApplication.getInstance().getUserProfile() != null) {
			long userId = PositionInviteApplication.getInstance().getUserProfile()
					.getId();
			// 发送请求
			NameValue response = PositionInviteApi.getInstance()
					.checkTypes(userId, new String[] { "newcount" }, null);
			// Only key "0" with a CountSummary extra is used. Other responses are dropped until the next
			// run.
			if ("0".equals(response.getKey())
					&& response.getExtra() instanceof CountSummary) {
				// 消息数量输出
				Counts counts = ((CountSummary) response.getExtra()).getCounts();
				// A Message is needed because run executes off the UI thread. If the handler is
				// not yet set, the counts from this run are dropped.
				if (counts != null && this.activity.handler != null) {
					Message message = new Message();
					Bundle data = new Bundle();
					data.putSerializable("POSITION_PROGRESS_COUNT",
							counts);
					message.setData(data);
					this.activity.handler.sendMessage(message);
				}
			}
		}
	}
}

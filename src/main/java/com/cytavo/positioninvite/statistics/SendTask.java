/*
 * Background job that posts one batch of events to the stat API, together with the current user id
 * and the device IMEI. On a "0" result key it deletes the batch's id range. Then, under the
 * owner's lock, it clears sending and calls flushPending to save the queue and maybe send the next
 * batch. On any other key it only clears sending, so the rows stay for a later try.
 */
package com.cytavo.positioninvite.statistics;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.DeviceInfo;
import com.cytavo.util.Logger;

import java.util.List;

class SendTask implements Runnable {

	final Statistics owner;
	final List events;

	SendTask(Statistics owner, List events) {
		this.owner = owner;
		this.events = events;
	}

	@Override
	public void run() {
		JSONArray eventsJArray = new JSONArray();
		for (StatEvent event : (List<StatEvent>) events) {
			Logger.logDebug("Statistics", "event json string ===>" + event.toJson().toString());
			eventsJArray.add(event.toJson());
		}
		UserProfile up = PositionInviteApplication.getInstance().getUserProfile();
		// -1 stands for no logged-in profile, as in StatEvent.
		long uid = ((up == null) ? -1 : up.getId());
		String imei = DeviceInfo.getImei();
		NameValue result = PositionInviteApi.getInstance().postStat(uid, imei, eventsJArray.toString(), null);
		Logger.logInfo("Statistics", "send completed:" + "0".equals(result.getKey()));
		if ("0".equals(result.getKey())) {
			// The range runs from the first to the last id in the list, so every row whose id
			// falls between them is deleted too.
			long start = ((StatEvent) events.get(0)).getId();
			long end = ((StatEvent) events.get(events.size() - 1)).getId();
			Logger.logInfo("Statistics", "delete events from " + start + " to " + end);
			EventDatabase.deleteEvents(start, end);
			if (owner.flushed) {
				Logger.logDebug("Statistics", "----- 数据刷新成功 -----");
			}
			// sendIfReady reads sending under this same lock. flushPending may then start the next
			// SendTask from this thread.
			synchronized (owner.lock) {
				owner.sending = false;
				owner.flushPending();
			}
		} else {
			synchronized (owner.lock) {
				owner.sending = false;
			}
		}
	}
}

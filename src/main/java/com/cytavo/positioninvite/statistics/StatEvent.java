/*
 * One statistics event: name, JSON params, timestamp, user id and database row id. The
 * package-private constructor rebuilds a stored row. The public one stamps a new event with id -1,
 * the current time in ms, and the profile id (or -1). toJson produces the compact form used for
 * upload.
 */
package com.cytavo.positioninvite.statistics;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.model.UserProfile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatEvent {

	private String event;
	private JSONObject params;

	private long id;
	private long time;
	private long uid;

	StatEvent(long id, String event, JSONObject params, long time, long uid) {
		setFields(id, event, params, time, uid);
	}

	public StatEvent(String event, Map params) {
		UserProfile up = PositionInviteApplication.getInstance().getUserProfile();
		long uid = ((up == null) ? -1 : up.getId());
		// Copying into a HashMap keeps later changes to the caller's map out of the event; a null
		// params throws NullPointerException here.
		setFields(-1, event, new JSONObject(new HashMap(params)), (new Date()).getTime(), uid);
	}

	private void setFields(long id, String event, JSONObject params, long time, long uid) {
		this.id = id;
		this.event = event;
		this.params = params;
		this.time = time;
		this.uid = uid;
	}

	public String getEvent() {
		return event;
	}

	public JSONObject getParams() {
		return params;
	}

	public long getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public long getUid() {
		return uid;
	}
	/**
	 * { "E":事件, "T":时间戳, "P":参数, "I":用户ID }
	 */
	public JSONObject toJson() {
		// 15 is only the initial capacity.
		JSONObject obj = new JSONObject(15);
		if (event != null) {
			obj.put("E", event);
		}
		if (time != 0) {
			obj.put("T", time);
		}
		if (params != null) {
			obj.put("P", params);
		}
		obj.put("I", uid);
		return obj;
	}
}

/*
 * An Invite of type 2 that adds a title, a place, start and end times and a notify value, all
 * written by toJson into one flat object together with Invite's own fields.
 */
package com.cytavo.positioninvite.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class TimedInvitation extends Invite{

	private String title;
	private String place;
	private long startTime;
	private long endTime;
	private int notify;
	
	@Override
	public String getTitle() {
		return this.title;
	}
	
	public String getPlace() {
		return this.place;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public int getNotify() {
		return this.notify;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setNotify(int notify) {
		this.notify = notify;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setPlace(String place) {
		this.place = place;
	}
	
	@Override
	public int getType() {
		return 2;
	}
	
	@Override
	public JSONObject toJson() {
		// An empty title or place is left out; starttime, endtime and notify are always written,
		// as 0 when unset.
		JSONObject object = new JSONObject(5);
		if(!TextUtils.isEmpty(this.title))
			object.put("title", title);
		if(!TextUtils.isEmpty(place))
			object.put("place", place);
		object.put("starttime", startTime);
		object.put("endtime", endTime);
		object.put("notify", notify);
		// Invite's fields are merged last, so any key that super.toJson also sets replaces the
		// value written above.
		object.putAll(super.toJson());
		return object;
	}
}

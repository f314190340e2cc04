/*
 * An Invite of type 3 whose only extra field is a title, which toJson includes only when it is
 * non-empty.
 */
package com.cytavo.positioninvite.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class TitleInvitation extends Invite {

	private String title;

	@Override
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject(1);
		if (!TextUtils.isEmpty(this.title))
			object.put("title", this.title);
		// Keys from Invite.toJson are merged after the title, so a "title" key there would replace
		// this one.
		object.putAll(super.toJson());
		return object;
	}
}

/*
 * Extends ShortInviteableGetter so its success check also feeds the activity's invite list. When
 * the superclass accepts a result whose extra is a non-empty JSONArray, that array is posted to
 * the activity's handler.
 */
package com.cytavo.positioninvite.activity;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.inviteable.ShortInviteableGetter;

/**
 * 处理邀约列表数据的异步请求结果
 * 
 * 
 */
class InviteListResultHandler extends ShortInviteableGetter {

	final PositionInviteActivity activity;

	InviteListResultHandler(PositionInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isSuccess(NameValue result) {
		if (!super.isSuccess(result))
			return false;
		JSONArray array = (JSONArray) result.getExtra();
		// An empty array counts as a failure, and nothing is posted.
		boolean success = array.size() > 0;
		if (success)
			// 更新到UI线程
			activity.handler.post(new InviteListUpdater(this, array));
		return success;
	}
}

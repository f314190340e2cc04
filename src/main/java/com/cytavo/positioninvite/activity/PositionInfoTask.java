/*
 * Fetches a position's detail off the UI thread for PositionInfoActivity and hands the result back
 * through setPosition. The status argument depends on activity.fromSource: 2 and 3 each map to a
 * fixed string, and any other value sends null. handleResult resets loadStarted, clears loadTask
 * and hides both views on every result. On "0" it locks messages, dispatches an Event with code 4
 * carrying the name and 1, and applies the position. "100003" only updates the dictionary, and any
 * other key shows hit_to_retry.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.UserProfile;

import java.util.Arrays;

/**
 * 异步获取职位的详细信息
 * 
 * 
 */
class PositionInfoTask extends AsyncTask<Void, Object, NameValue> {

	final PositionInfoActivity activity;
	private long userId;

	public PositionInfoTask(PositionInfoActivity activity) {
		super();
		this.activity = activity;
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		userId = (user == null ? 0 : user.getId());
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return doRequest(params);
	}

	protected NameValue doRequest(Void... params) {
		String status = null;
		if (activity.fromSource == 2)
			status = "1-3-L-3";
		else if (activity.fromSource == 3)
			status = "1-4-3-B-5";

		// Passes 3 where PositionDescriptionTask passes 2, with the same trailing 0 and null
		// arguments.
		return PositionInviteApi.getInstance().getInviteDetail(userId,
				activity.position.getName(), activity.position.getType(), 3, 0,
				status, null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleResult(result);
	}

	protected void handleResult(NameValue result) {
		activity.loadStarted = false;
		activity.messageView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		// Cleared before branching, so the activity drops its reference to this finished task on
		// every outcome, the early "100003" return included.
		activity.loadTask = null;
		if ("0".equals(result.getKey())) {
			activity.messageLocked = true;
			Position position = (Position) result.getExtra();
			EventDispatcher.getInstance().sendEvent(new Event(4, new Object[]{position.getName(), Integer.valueOf(1)}));
			activity.setPosition(position);
		} else {
			if (result != null && "100003".equals(result.getKey())) {
				JSONArray apps = (JSONArray) result.getExtra();
				DictItem[] items = JsonParser.parseApps(apps);
				if (items != null && items.length != 0) {
					DictionaryManager.getInstance().startUpdate(
							activity.getApplicationContext(),
							Arrays.asList(items));
				}
				return;
			}
			activity.messageView.setText(R.string.hit_to_retry);
			activity.messageView.setVisibility(View.VISIBLE);
		}
	}
}

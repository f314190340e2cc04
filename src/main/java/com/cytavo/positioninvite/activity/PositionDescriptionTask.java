/*
 * Loads a position's detail in the background for PositionDescriptionActivity2 and writes it back
 * to the activity. The request uses the name and type of activity.position, read on the worker
 * thread. On key "0" messageLocked is set, an Event with code 4 carrying the position name and 1
 * is dispatched, the returned Position replaces activity.position, and updateViews(false) redraws.
 * On "100003" only a dictionary update runs. Any other key shows the hit_to_retry message.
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
 * 异步显示职位的详细描述
 * 
 * 
 */
class PositionDescriptionTask extends AsyncTask<Void, Object, NameValue> {

	final PositionDescriptionActivity2 activity;
	private long userId;

	public PositionDescriptionTask(PositionDescriptionActivity2 activity) {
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
		// The constants 2 and 0 and an empty status string are passed as they stand.
		// PositionInfoTask calls the same method with 3 and a status chosen by source.
		return PositionInviteApi.getInstance().getInviteDetail(userId,
				activity.position.getName(), activity.position.getType(), 2, 0,
				"", null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleResult(result);
	}

	protected void handleResult(NameValue result) {
		// These are reset before branching, so the loading view is hidden on every outcome, the
		// early "100003" return included.
		activity.loadStarted = false;
		activity.messageView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		if ("0".equals(result.getKey())) {
			activity.messageLocked = true;
			Position position = (Position) result.getExtra();
			EventDispatcher.getInstance().sendEvent(new Event(4, new Object[]{position.getName(), Integer.valueOf(1)}));
			
			activity.position = position;
			activity.updateViews(false);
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

/*
 * Loads one page of subscription reminders and merges it into TimeRemindActivity. Paging uses the
 * activity's lastId and lastType as a cursor, and each non-empty page moves the cursor to its last
 * item. onPreExecute shows the loading state and doInBackground calls getNotifyList.
 * handleLoadResult resets the loading UI and publishes the page's id/type pairs as an Event with
 * code 6. It then replaces or appends the adapter rows and the activity's reminders, and saves
 * them.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 订阅项加载任务
 */
class TimeRemindLoadTask extends AsyncTask<Void, Void, NameValue> {

	final TimeRemindActivity activity;

	TimeRemindLoadTask(TimeRemindActivity activity) {
		this.activity = activity;
	}

	/**
	 * A refresh restarts paging by clearing the cursor (lastId holds the last id, lastType
	 * the last type), so the server returns the first page of 15.
	 */
	protected NameValue sendLoadRequest(Void... params) {
		if (activity.needRefresh) {
			activity.lastId = "";
			activity.lastType = -1;
		}
		return PositionInviteApi.getInstance().getNotifyList(activity.userId, activity.lastId,
				activity.lastType, 15, null);
	}

	protected void handleLoadResult(NameValue result) {
		// The loading state is reset before the key is checked, so an error reply also ends the
		// loading view and re-enables pull and delete.
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.GONE);
		}
		activity.emptyView.setText(R.string.norecord);
		activity.loading = false;
		activity.listView.completeRefresh();
		activity.listView.setPullEnabled(true);
		activity.deleteButton.setEnabled(true);
		activity.footer.showLoadMore();

		if ("0".equals(result.getKey())) {
			// 获取返回结果，转化为positions
			Invite[] invites = (Invite[]) result.getExtra();
			// The cursor advances only on a non-empty page; an empty page leaves it unchanged and
			// hides the edit button.
			if (invites.length > 0) {
				Invite last = invites[invites.length - 1];
				activity.lastId = last.getId();
				activity.lastType = last.getType();
				activity.editButton.setVisibility(View.VISIBLE);
			}
			else if (invites.length == 0) {
				activity.editButton.setVisibility(View.GONE);
			}

			// 交给Event分发
			Object[][] positions = new Object[invites.length][];
			for (int i = 0; i < invites.length; i++) {
				Invite invite = invites[i];
				positions[i] = new Object[] { invite.getId(), invite.getType() };
			}

			Event event = new Event(6, positions);
			EventDispatcher.getInstance().sendEvent(event);

			// 处理请求的结果，刷新列表
			if (activity.needRefresh) {
				activity.adapter.clear();
				activity.reminders.clear();
				activity.needRefresh = false;
			}

			for (Invite invite : invites) {
				activity.adapter.addReminder(invite);
				activity.reminders.add(invite);
			}

			if (!activity.editMode && invites.length > 0) {
				activity.editButton.setVisibility(View.VISIBLE);
			}

			// A page shorter than 15 is treated as the last, so the load-more footer is removed; a
			// full page adds the footer back if it is missing. For example, 15 rows keep the
			// footer and 9 rows drop it.
			if (invites.length < 15) {
				activity.listView.removeFooterView(activity.footer);
			}
			else if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footer);
			}

			activity.pullRefresh = false;
			activity.adapter.notifyDataSetChanged();
			activity.saveReminders();
		}
		else if (result != null && "100003".equals(result.getKey())) {
			// The extra is a JSON array; it is parsed into dictionary items, and an update starts
			// only when at least one item is present.
			DictItem[] apps = JsonParser.parseApps((JSONArray) result.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		}
		else {
			String errorCode = result.getKey();
			String errorMessage = result.getValue(); // 服务器返回message，用于接口出错
			if ("1".equals(errorCode)) {
				AppUtil.showToast(activity, errorMessage);
			}
			else {
				DialogUtil.showDialog(activity, null, errorMessage, null);
			}
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return sendLoadRequest(params);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		handleLoadResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (activity.reminders == null || activity.reminders.size() == 0) {
			activity.emptyView.setText(R.string.message_loading);
		}
		// The full loading view is shown only when the load was not started by a pull.
		if (!activity.pullRefresh) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		super.onPreExecute();
	}
}

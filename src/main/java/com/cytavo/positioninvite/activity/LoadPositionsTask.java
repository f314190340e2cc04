/*
 * Fetches one page of positions for one progress tab and merges it into that tab's list. The
 * constructor copies the user id, session and the tab's cursor on the UI thread, and
 * doInBackground makes the API call. onPostExecute picks the tab's loading flag, footer and
 * adapter with the same tab switch, then acts on the status key: success data, a dictionary
 * update, a toast or a dialog.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.MoreItem;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshListView;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads one page of a progress tab (1..4) from the tab's cursor. It ends the tab's load: clears
 * the loading flag, re-enables the pull and resets the footer, whatever the result.
 */
class LoadPositionsTask extends AsyncTask<Void, Void, NameValue> {
	/**
	 * Page size sent to the API; a reply shorter than this marks the end of the list.
	 */
	private static final int PAGE_SIZE = 15;

	final PositionProgressActivity activity;
	private Vector items;
	private PullToRefreshListView pullList;
	private int tab;
	private boolean clear;
	private long userId;
	private String lastId;
	private String session;

	LoadPositionsTask(PositionProgressActivity activity, Vector items, PullToRefreshListView pullList,
			int tab, boolean clear) {
		this.activity = activity;
		this.items = items;
		this.pullList = pullList;
		this.tab = tab;
		this.clear = clear;
		userId = activity.user.getId();
		session = activity.session;
		// There is no default branch, so a tab outside 1..4 leaves lastId null.
		switch (tab) {
		case 1:
			lastId = activity.toBeLastId;
			break;
		case 2:
			lastId = activity.hrInterestLastId;
			break;
		case 3:
			lastId = activity.interviewLastId;
			break;
		case 4:
			lastId = activity.finishedLastId;
			break;
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		// Runs off the UI thread, so it reads only the values copied in the constructor rather
		// than the activity's fields.
		return PositionInviteApi.getInstance().getPositionList(userId, lastId, PAGE_SIZE, tab,
				session, null);
	}

	@Override
	protected void onPostExecute(NameValue result) {
		MoreItem moreItem = null;
		BaseAdapter adapter = null;
		// Same tab mapping as the constructor. For any other tab, moreItem and adapter stay null,
		// so tab must be 1..4.
		switch (tab) {
		case 1:
			activity.toBeLoading = false;
			moreItem = activity.toBeMoreItem;
			adapter = activity.toBeAdapter;
			break;
		case 2:
			activity.hrInterestLoading = false;
			moreItem = activity.hrInterestMoreItem;
			adapter = activity.hrInterestAdapter;
			break;
		case 3:
			activity.interviewLoading = false;
			moreItem = activity.interviewMoreItem;
			adapter = activity.interviewAdapter;
			break;
		case 4:
			activity.finishedLoading = false;
			moreItem = activity.finishedMoreItem;
			adapter = activity.finishedAdapter;
			break;
		}
		pullList.setPullEnabled(true);
		pullList.completeRefresh();
		moreItem.showLoadMore();

		// Key "0" is success, and its extra must be a Hashtable holding a Position[] under
		// "positions".
		if ("0".equals(result.getKey())) {
			Hashtable data = (Hashtable) result.getExtra();
			Position[] positions = (Position[]) data.get("positions");
			// A session or count set included in the reply replaces the activity's copy, so later
			// requests and badges use it.
			if (data.containsKey("session")) {
				activity.session = (String) data.get("session");
			}
			if (data.containsKey("newcount")) {
				activity.countStats = (Counts) data.get("newcount");
				activity.updateBadges(0);
			}
			// A load from the top (its cursor reset) replaces the rows; the footer's next page appends.
			if (clear || "".equals(lastId)) {
				items.removeAllElements();
			}
			// Appended after the optional clear, so savePositions receives the whole merged list.
			items.addAll(Arrays.asList(positions));
			activity.savePositions(tab, items);
			// A short page is the last one, so the footer goes; a full page brings it back.
			if (positions.length < PAGE_SIZE) {
				pullList.removeFooterView(moreItem);
			} else if (pullList.getFooterViewsCount() == 0) {
				pullList.addFooterView(moreItem);
			}
			adapter.notifyDataSetChanged();
		} else if ("100003".equals(result.getKey())) {
			// Key "100003" carries an app dictionary array. A non-empty parse starts a dictionary
			// update, and the list is left unchanged.
			DictItem[] apps = JsonParser.parseApps((JSONArray) result.getExtra());
			if (apps != null && apps.length != 0) {
				DictionaryManager.getInstance().startUpdate(
						activity.getApplicationContext(), Arrays.asList(apps));
			}
		} else if ("1".equals(result.getKey())) {
			// Key "1" shows the server message as a toast; any other key shows it in a dialog with
			// no title.
			AppUtil.showToast(activity, result.getValue());
		} else {
			DialogUtil.showDialog(activity, null, result.getValue(), null);
		}
	}
}

/*
 * Runs a keyword search for positions off the UI thread and pushes the outcome into
 * AllPositionActivity. The constructor captures the keyword and the current user's id, which is 0
 * when no profile is logged in. doInBackground calls the API, and onPostExecute hands the
 * NameValue to handleResult. handleResult resets the activity's loading state, then either shows
 * the positions on code "0" or starts a dictionary update on code "100003".
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;

import java.util.Arrays;

/**
 * 搜索所有的职位情况，传入一个keyword，加载符合该keyword的position集合
 */
class AllPositionLoadTask extends AsyncTask {
	private String keyword;
	private long userId;
	
	final AllPositionActivity activity;
	
	public AllPositionLoadTask(AllPositionActivity activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
		// The user id is read once here, so a login change while the task is pending does not
		// alter the request.
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		if (user == null) {
			userId = 0;
		} else {
			userId = user.getId();
		}
	}


	protected NameValue fetchPositions(Void... params) {
		PositionInviteApi api = PositionInviteApi.getInstance();
		return api.getPositions(userId, keyword, null);
	}

	
	
	/** 处理onPostExecute中返回的结果 */
	protected void handleResult(NameValue result) {
		// These resets run before the code is examined, so every outcome clears the loading flag
		// and stops the refresh indicator, which may be absent.
		activity.isLoading = false;
		activity.moreItem.showLoadMore();
		if (activity.refreshView != null) {
			activity.refreshView.completeRefresh();
		}
		
		String code = result.getKey();
		if ("0".equals(code)) {
			Position[] positions = (Position[]) result.getExtra();
			activity.showPositions(positions);
			
			//没有更多数据可以获取，隐藏掉moreItem
			activity.listView.removeFooterView(activity.moreItem);
			// A search result is treated as complete, so paging is turned off after it is shown.
			activity.hasMore = false;
		} else if (result != null && "100003".equals(result.getKey())) {
			// Code 100003 carries a JSON array of dictionary entries instead of positions; a null
			// or empty parse starts no update.
			DictItem[] items = JsonParser.parseApps((JSONArray) result.getExtra());
			if (items != null && items.length != 0) {
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(), Arrays.asList(items));
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// fetchPositions gets an empty varargs array, and its NameValue becomes the argument of
		// onPostExecute.
		return fetchPositions();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((NameValue) result);
	
	}
}

/*
 * Dialog action for InviteDeleteTask that parses the JSON array carried in the server reply's
 * extra into dictionary items. When at least one is found, it starts a DictionaryManager update
 * with the application context. The pressed button is not inspected.
 */
package com.cytavo.positioninvite.activity;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

import java.util.Arrays;

class InviteDictUpdateCallback implements DialogActionListener {

	final InviteDeleteTask task;

	final NameValue response;

	InviteDictUpdateCallback(InviteDeleteTask task, NameValue response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void onAction(DialogButton button) {
		// The extra must be a JSONArray, or the cast throws.
		JSONArray dictJSON = (JSONArray) response.getExtra();
		DictItem[] dictList = JsonParser.parseApps(dictJSON);
		if (dictList != null && dictList.length != 0) {
			DictionaryManager manager = DictionaryManager.getInstance();
			manager.startUpdate(task.activity.getApplicationContext(), Arrays.asList(dictList));
		}
	}

}

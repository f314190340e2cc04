/*
 * Tracks failures by URL in manager.failedItems and picks what follows a finished batch: failures
 * lead to message 1 (retry offer) or, after one retry, message 4; no failures lead to message 5.
 * The dialog is dismissed first.
 */
package com.cytavo.positioninvite.dictionary;

import android.app.Dialog;
import android.os.Message;

import java.util.Iterator;

class ManagerListener implements DownloadListener {

	final DictionaryManager manager;

	ManagerListener(DictionaryManager manager) {
		super();
		this.manager = manager;
	}

	public void onFinished(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}

		if (!manager.failedItems.isEmpty()) {
			// One retry round: 0 posts the prompt and becomes 1; a second failing batch finds 1,
			// posts the error dialog and resets to 0.
			if (manager.retryCount < 1) {
				Message msg = manager.handler.obtainMessage();
				msg.what = 1;
				manager.handler.sendMessage(msg);
				manager.retryCount++;
			} else {
				// 不再重新下载了，弹出确认对话框
				Message msg = manager.handler.obtainMessage();
				msg.what = 4;
				manager.handler.sendMessage(msg);
				manager.retryCount = 0;
			}
		} else {
			Message msg = manager.handler.obtainMessage();
			msg.what = 5;
			manager.handler.sendMessage(msg);
			manager.retryCount = 0;
		}
	}

	public void onItemSucceeded(DictItem item) {
		// 如果当前下载的文件之前失败了，从失败列表中移除
		for (Iterator iter = manager.failedItems.iterator(); iter.hasNext();) {
			DictItem cur = (DictItem) iter.next();
			if (cur.getUrl().equals(item.getUrl())) {
				// Breaking right after removing keeps the iterator from being used on the changed
				// list.
				manager.failedItems.remove(cur);
				break;
			}
		}
	}

	public void onItemFailed(DictItem item) {
		boolean inFailList = false;

		// 该文件之前下载已经失败了
		for (Iterator iter = manager.failedItems.iterator(); iter.hasNext();) {
			DictItem cur = (DictItem) iter.next();
			if (cur.getUrl().equals(item.getUrl())) {
				inFailList = true;
				break;
			}
		}

		// 放入失败队列
		if (!inFailList) {
			manager.failedItems.add(item);
		}
	}
}

/*
 * Turns downloader and listener messages into UI on the handler's looper: 1 offers a retry dialog,
 * 2 and 3 update the progress dialog's byte count and file index, 4 shows a final network-error
 * dialog, and 5 ends the update.
 */
package com.cytavo.positioninvite.dictionary;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

/**
 * 字典文件管理器消息接口处理器
 */
class ManagerHandler extends Handler {

	final DictionaryManager manager;

	ManagerHandler(DictionaryManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activePart;
		switch (msg.what) {
		case 1: // 文件下载失败，提示是否重新下载
			DialogButton btn = new DialogButton(
					DialogInterface.BUTTON_POSITIVE,
					R.string.reload, new RetryListener(this));
			activePart = PositionInviteApplication.getInstance()
					.getCurrentActivity();
			// Dialogs attach to the top-level activity, reached by climbing parents from the
			// current one.
			while (activePart.getParent() != null) {
				activePart = activePart.getParent();
			}
			DialogUtil.showDialog(activePart,
					activePart.getString(R.string.alert_title_download_failed),
					activePart.getString(R.string.message_redownoad),
					new DialogButton[] { btn }, false);
			break;
		case 2:// 更新progressbar
			// obj holds bytes read so far, or the content length on the last report of a file.
			int nSize = ((Integer) msg.obj).intValue();
			manager.dialog.updateProgress(nSize);
			break;
		case 3: // 更新文件序号
			// arg1 is the 1-based index of the file in progress, arg2 the batch total.
			manager.dialog.setFileCounts(msg.arg1, msg.arg2);
			break;
		case 4: // 重新下载仍然失败，跳过
			btn = new DialogButton(
					DialogInterface.BUTTON_POSITIVE,
					R.string.confirm, new DismissListener(this));
			activePart = PositionInviteApplication.getInstance()
					.getCurrentActivity();
			while (activePart.getParent() != null) {
				activePart = activePart.getParent();
			}
			DialogUtil.showDialog(activePart,
					activePart.getString(R.string.alert_title_net_error),
					activePart.getString(R.string.message_net_error),
					new DialogButton[] { btn }, false);
			break;
		case 5: // 全部下载结束
			// Clearing the caches first makes the callback and later lookups reread the updated
			// dictionary files.
			manager.clearCaches();
			// callback is optional; with none set only the caches are cleared.
			if (manager.callback != null) {
				manager.callback.onUpdateComplete();
			}
			break;
		}
	}
}

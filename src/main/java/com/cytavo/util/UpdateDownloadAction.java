/*
 * Action for the update button. It finds the outermost activity and stops with a toast if storage
 * is short. Otherwise it shows a non-cancelable horizontal progress dialog and hands it, with the
 * file name, size and url, to FileDownloader.downloadInBackground.
 */
package com.cytavo.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cytavo.positioninvite.PositionInviteApplication;

class UpdateDownloadAction implements DialogActionListener {
	private int fileSize;
	private String downloadUrl;
	/**
	 * Read by DownloadProgressDialog to swallow the search key during a forced update.
	 */
	boolean forced;
	
	public UpdateDownloadAction(int fileSize, String downloadUrl,boolean compulsion) {
		this.fileSize = fileSize;
		this.downloadUrl = downloadUrl;
		this.forced = compulsion;
	}

	@Override
	public void onAction(DialogButton button) {
        Activity activity = PositionInviteApplication.getInstance().getCurrentActivity();
        while (activity.getParent() != null)
        {
            activity = activity.getParent();
        }
        
        if(!StorageUtil.checkSpaceAndToast()){//没有存储卡，不更新
            return;
        }
        
        ProgressDialog progress = new DownloadProgressDialog(this, activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.setTitle("软件更新");
        progress.setMessage("正在下载");
        progress.show();

        FileDownloader.downloadInBackground("positioninvite.apk", progress, fileSize, downloadUrl);
	}

}

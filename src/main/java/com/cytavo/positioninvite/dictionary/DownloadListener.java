/*
 * Receives per-item success or failure, and an end-of-queue call carrying the progress dialog.
 */
package com.cytavo.positioninvite.dictionary;

import android.app.Dialog;

/**
 * 下载监听器，某个文件下载成功、失败以及全部下载完成的通知
 */
public interface DownloadListener {

	public void onFinished(Dialog dialog);

	public void onItemSucceeded(DictItem item);

	public void onItemFailed(DictItem item);
}

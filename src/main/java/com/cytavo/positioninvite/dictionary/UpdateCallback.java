package com.cytavo.positioninvite.dictionary;

/**
 * 监听文件更新的回调接口
 */
public interface UpdateCallback {

	/**
	 * 文件更新完成
	 */
	public void onUpdateComplete();
}

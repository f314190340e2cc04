/*
 * Opens RegisterActivity from the register task's activity when the dialog button it is attached
 * to is pressed.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

/**
 * 开始注册用户
 * 
 * 
 */
class StartRegisterListener implements DialogActionListener {
	final OpenPlatformRegisterTask task;

	StartRegisterListener(OpenPlatformRegisterTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		AppUtil.startActivityOf(task.activity, RegisterActivity.class);
	}
}

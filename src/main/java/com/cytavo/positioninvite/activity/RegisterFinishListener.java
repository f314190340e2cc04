/*
 * Runs when the registration-complete dialog's button is pressed. It clears the application's
 * temporary user and stored platform, sets RESULT_OK and finishes the task's activity.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

/**
 * 注册成功后清除临时数据并返回
 * 
 * 
 */
class RegisterFinishListener implements DialogActionListener {
	final OpenPlatformRegisterTask task;

	RegisterFinishListener(OpenPlatformRegisterTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		task.activity.app.setTempUser(null);
		task.activity.app.setOpenPlatform(null);
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
	}
}

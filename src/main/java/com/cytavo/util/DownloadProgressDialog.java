/*
 * Progress dialog for the update download that reads its owner's forced flag. During a forced
 * update, both key down and key up of the search key are consumed; all other keys keep the default
 * handling.
 */
package com.cytavo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class DownloadProgressDialog extends ProgressDialog {

	final UpdateDownloadAction owner;
	
	DownloadProgressDialog(UpdateDownloadAction upaction, Context context) {
		super(context);
		owner = upaction;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (owner.forced && keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (owner.forced && keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;

		return super.onKeyUp(keyCode, event);
	}
}

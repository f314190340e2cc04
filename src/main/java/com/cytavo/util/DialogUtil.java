/*
 * Builds and shows an AlertDialog from a title, a message and an array of DialogButton
 * descriptors. The shorter overloads fill in defaults (no auto dismiss, cancelable) and turn
 * resource ids into strings, and all of them end in the six-argument String version. That version
 * puts each button into the positive, negative or neutral slot, shows the dialog, can schedule a
 * DismissRunnable, attaches a BackKeyListener and returns the dialog.
 */
package com.cytavo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.cytavo.positioninvite.R;
import android.app.AlertDialog;

public class DialogUtil {

	/**
	 * 创建对话框，默认确定对话框对话框
	 * 
	 * @param resTitleId
	 *            标题
	 * @param resContentId
	 *            内容
	 * @param buttons
	 *            开放表单对按钮自行配置
	 */
	public static Dialog showDialog(Context context, int resTitleId, int resContentId, DialogButton[] buttons) {
		// A delay of 0 means the dialog is never dismissed automatically.
		return showDialog(context, resTitleId, resContentId, buttons, 0);
	}

	public static Dialog showDialog(Context context, int resTitleId, int resContentId, DialogButton[] buttons,
			int autoDismissDelay) {
		return showDialog(context, resTitleId, resContentId, buttons, autoDismissDelay, true);
	}

	public static Dialog showDialog(Context context, int resTitleId, int resContentId, DialogButton[] buttons,
			int autoDismissDelay, boolean cancelable) {
		String title = "";
		// A title id of -1 gives an empty title, which the final overload replaces with
		// R.string.prompt.
		if (resTitleId != -1) {
			title = context.getString(resTitleId);
		}
		// The content id is always resolved, so it must be a valid string resource.
		String content = context.getString(resContentId);
		return showDialog(context, title, content, buttons, autoDismissDelay, cancelable);
	}

	/**
	 * 创建对话框，默认确定对话框对话框
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param buttons
	 *            开放表单对按钮自行配置
	 */

	public static Dialog showDialog(Context context, String title, String content, DialogButton[] buttons) {
		return showDialog(context, title, content, buttons, 0);
	}

	public static Dialog showDialog(Context context, String title, String content, DialogButton[] buttons,
			int autoDismissDelay) {
		return showDialog(context, title, content, buttons, autoDismissDelay, true);
	}

	public static Dialog showDialog(Context context, String title, String content, DialogButton[] buttons,
			boolean cancelable) {
		return showDialog(context, title, content, buttons, 0, cancelable);
	}

	public static Dialog showDialog(Context context, String title, String content, DialogButton[] buttons,
			int autoDismissDelay, boolean cancelable) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
		// A null or empty title falls back to the R.string.prompt text.
		title = TextUtils.isEmpty(title) ? context.getString(R.string.prompt) : title;
		builder.setTitle(title);
		builder.setMessage(content);
		// With no buttons given, the dialog gets one positive button labelled R.string.ok.
		if (buttons == null || buttons.length == 0) {
			buttons = new DialogButton[] { new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, null) };
		}
		for (int i = 0; i < buttons.length; i++) {
			DialogButton button = buttons[i];
			DialogButtonClickListener listener = new DialogButtonClickListener(button);

			String buttonString = "";
			// A textRes of -1 means the button uses its literal label instead of a resource.
			if (button.textRes != -1) {
				buttonString = context.getString(button.textRes);
			} else {
				buttonString = button.label;
			}
			// Ids other than positive and negative go to the neutral slot. A later button for the
			// same slot replaces the earlier one on the builder.
			if (button.buttonId == DialogInterface.BUTTON_POSITIVE) {
				builder.setPositiveButton(buttonString, listener);
			} else if (button.buttonId == DialogInterface.BUTTON_NEGATIVE) {
				builder.setNegativeButton(buttonString, listener);
			} else {
				builder.setNeutralButton(buttonString, listener);
			}
		}
		// With false, the back key no longer cancels the dialog.
		builder.setCancelable(cancelable);

		dialog = builder.create();
		dialog.show();

		if (autoDismissDelay > 0) {
			// new Handler() binds to the calling thread's looper, so this method must run on a
			// thread that has one, such as the main thread. For example, a delay of 3000 runs the
			// DismissRunnable about three seconds after show.
			Handler handler = new Handler();
			handler.postDelayed(new DismissRunnable(dialog), autoDismissDelay);
		}

		// The key listener is attached after show and affects only key events that come later.
		dialog.setOnKeyListener(new BackKeyListener());

		return dialog;
	}

}

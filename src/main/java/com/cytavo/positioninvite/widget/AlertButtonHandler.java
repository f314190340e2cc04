/*
 * Handler built by AlertController for one dialog. Messages created there carry a button constant
 * in what and that button's listener in obj.
 */
package com.cytavo.positioninvite.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * what 为按钮编号时调用按钮的监听器；what 为1时关闭 obj 中的对话框。
 */
class AlertButtonHandler extends Handler {

    private final DialogInterface dialog;

    AlertButtonHandler(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                break;
            // The button constants are negative, so 1 cannot collide with them; for this case obj
            // must be the dialog itself.
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
        }
    }
}

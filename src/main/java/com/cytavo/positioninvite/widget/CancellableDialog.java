/*
 * A dialog using the progressDialog style and progress layout. When the back key is pressed and a
 * cancel listener is set, it notifies the listener, dismisses itself and consumes the key.
 */
package com.cytavo.positioninvite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.cytavo.positioninvite.R;

/**
 * 可通过返回键取消的进度对话框
 *
 */
public class CancellableDialog extends Dialog {
    /**
     * Null until setCancelListener is called. While it is null, back presses fall through to the
     * default Dialog handling.
     */
    private OnBackPressedListener cancelListener;

    public CancellableDialog(Context context) {
        this(context, null);
        super.setCancelable(true);
    }

    public CancellableDialog(Context context, String text) {
        super(context, R.style.progressDialog);
        setContentView(R.layout.alert_dialog_progress);
        super.setCancelable(true);
    }

    public void setCancelListener(OnBackPressedListener listener) {
        cancelListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelListener != null) {
            cancelListener.onBackPressed();
            // The listener runs before the dialog closes.
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Forwards the click to the wrapped listener and then dismisses the dialog; the listener runs
 * while the dialog is still showing and must not be null.
 */
package com.cytavo.util;

import android.app.Dialog;
import android.view.View;

final class DismissingClickListener implements View.OnClickListener
{
    final View.OnClickListener listener;
    final Dialog dialog;
    
    DismissingClickListener(View.OnClickListener listener, Dialog dialog)
    {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.listener.onClick(v);
        this.dialog.dismiss();
    }
    
}

/*
 * Wraps a dialog's dismiss call in a Runnable, so the dismiss can be run later.
 */
package com.cytavo.util;

import android.app.Dialog;

final class DismissRunnable implements Runnable
{
    final Dialog dialog;
    
    DismissRunnable(Dialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}

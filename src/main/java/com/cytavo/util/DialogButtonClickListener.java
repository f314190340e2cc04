/*
 * Adapts a DialogButton to DialogInterface.OnClickListener. The dialog is always dismissed first;
 * the button's listener then runs only if both the button and its listener are non-null.
 */
package com.cytavo.util;

import android.content.DialogInterface;

final class DialogButtonClickListener implements DialogInterface.OnClickListener
{
    final DialogButton button;
    
    DialogButtonClickListener(DialogButton button)
    {
        super();
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (button != null && button.listener != null)
        {
            button.listener.onAction(button);
        }
    }
}

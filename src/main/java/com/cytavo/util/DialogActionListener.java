/*
 * Called with the pressed DialogButton after DialogButtonClickListener has dismissed the dialog.
 */
package com.cytavo.util;

public interface DialogActionListener
{
    void onAction(DialogButton button);
}

/*
 * Describes one dialog button: a DialogInterface button constant, a string resource for its text,
 * and the action to run.
 */
package com.cytavo.util;

public class DialogButton
{
    int buttonId;
    String label = null;
    int textRes = -1;
    DialogActionListener listener = null;

    public DialogButton(int buttonId, int labelId, DialogActionListener listener)
    {
        this.buttonId = buttonId;
        this.textRes = labelId;
        this.listener = listener;
    }
}

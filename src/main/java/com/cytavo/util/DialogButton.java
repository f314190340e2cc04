package com.cytavo.util;

public class DialogButton
{
    int buttonId;
    String label = null;
    int textRes = -1;
    DialogActionListener listener = null;

    public DialogButton(int BUTTON, int labelId, DialogActionListener listener)
    {
        this.buttonId = BUTTON;
        this.textRes = labelId;
        this.listener = listener;
    }
}

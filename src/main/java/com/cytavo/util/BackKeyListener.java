/*
 * Consumes only the search key by returning true; every other key returns false and gets the
 * dialog's default handling.
 */
package com.cytavo.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{

    BackKeyListener()
    {
        super();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}

/*
 * Action for the quit button of the exit confirmation; it calls restartToWelcome with the stored
 * activity and does not end the process.
 */
package com.cytavo.util;

import android.app.Activity;

final class ExitClickListener implements DialogActionListener
{

    final Activity activity;

    ExitClickListener(Activity aty)
    {
        super();
        activity = aty;
    }

    @Override
    public void onAction(DialogButton button)
    {
        AppUtil.restartToWelcome(activity);
    }
}

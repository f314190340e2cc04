/*
 * Clears updateDialogShowing when a forced update dialog closes, which lets checkUpdate show it
 * again.
 */
package com.cytavo.util;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnDismissListener
{
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        UpdateChecker.updateDialogShowing = false;
    }
}

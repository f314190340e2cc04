/*
 * Starts the CheckNewInfoService check each time the screen turns on or off;
 * PositionInviteApplication registers it for exactly these two actions.
 */
package com.cytavo.positioninvite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.util.Logger;

class ScreenStateReceiver extends BroadcastReceiver {
    final PositionInviteApplication application;

    ScreenStateReceiver(PositionInviteApplication positionInviteApplication) {
        application = positionInviteApplication;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("-------------------" + intent.getAction());
        // The action check repeats the registered filter, so any other intent delivered here does
        // nothing beyond the log line.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Logger.logInfo("BootReceiver       intent.getAction() : " + intent.getAction());
            CheckNewInfoService.startCheck(context);
        }
    }

}

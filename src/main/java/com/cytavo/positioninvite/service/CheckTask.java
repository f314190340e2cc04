/*
 * Worker for one start of CheckNewInfoService. It asks the server for new info for the current
 * user and device, shows a notification only for key "0" with a non-empty message, and then stops
 * that start.
 */
package com.cytavo.positioninvite.service;

import android.text.TextUtils;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.NewInfoMessage;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.DeviceInfo;

/**
 * Runs one bgcheck request off the main thread, then stops its start of the service.
 */
class CheckTask implements Runnable {
    final CheckNewInfoService service;
    final int startId;

    CheckTask(CheckNewInfoService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public void run() {
        // With no signed-in profile, the check is sent with user ID 0.
        UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
        NameValue result = PositionInviteApi.getInstance().checkNewInfo(user == null ? 0 : user.getId(),
                DeviceInfo.getImei(), CheckNewInfoService.isAppInBackground(), null);
        if ("0".equals(result.getKey())) {
            NewInfoMessage info = (NewInfoMessage) result.getExtra();
            if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                service.showNotification(info);
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so a newer check
        // that is still running keeps it alive.
        service.stopSelf(startId);
    }
}

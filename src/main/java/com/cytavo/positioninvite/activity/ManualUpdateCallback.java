/*
 * Handles the result of an update check started from the main menu. State 0 shows a toast saying
 * the app is current, any other state opens the update dialog, and a failed check shows a network
 * error toast.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.UpdateInfo;
import com.cytavo.util.AppUtil;
import com.cytavo.util.UpdateCallback;
import com.cytavo.util.UpdateChecker;

/**
 * 手动检查更新：有新版本时弹出更新框，否则提示已是最新版本。
 */
class ManualUpdateCallback implements UpdateCallback {
    final MainActivity activity;

    ManualUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateResult(UpdateInfo update) {
        if (update.getState() == 0) {
            AppUtil.showToastRes(activity, R.string.main_update_latest);
        } else {
            // The last argument is true only when the state is 2.
            UpdateChecker.showUpdateDialog(update.getUrl(), update.getVersion(), update.getMessage(),
                    update.getSize(), update.getState() == 2);
        }
    }

    @Override
    public void onUpdateFailed() {
        AppUtil.showToastRes(activity, R.string.net_error);
    }
}

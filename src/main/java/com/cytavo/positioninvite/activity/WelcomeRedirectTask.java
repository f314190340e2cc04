/*
 * Timer task that leaves the welcome screen, going to the main screen when a user profile is
 * stored, otherwise to login or help.
 */
package com.cytavo.positioninvite.activity;

import java.util.TimerTask;

/**
 * 欢迎页重定向任务
 */
class WelcomeRedirectTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeRedirectTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.app.getUserProfile() != null) {
            activity.startMain();
        }
        else {
            activity.startLoginOrHelp();
        }
    }
}

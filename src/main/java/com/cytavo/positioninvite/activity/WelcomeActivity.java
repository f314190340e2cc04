/*
 * Shows the splash layout and schedules WelcomeRedirectTask on a Timer after SPLASH_DELAY.
 * startMain and startLoginOrHelp each post their work to the UI thread, start the next screen and
 * finish this one. When launched with flag 1, the activity exits through AppUtil.finishAndExit
 * instead and shows nothing.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.util.AppUtil;

import java.util.Timer;

/**
 * 欢迎页：显示闪屏后转到主界面、帮助或登录；以 flag=1 启动时退出应用。
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * The delay is in milliseconds, so the splash stays up for 1.5 seconds.
     */
    static final long SPLASH_DELAY = 1500;

    PositionInviteApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PositionInviteApplication) getApplication();
        if (getIntent().getIntExtra("flag", 0) == 1) {
            AppUtil.finishAndExit(this);
            // The return keeps the layout from being set and the timer from being scheduled after
            // the exit.
            return;
        }
        setContentView(R.layout.layout_welcome);
        new Timer().schedule(new WelcomeRedirectTask(this), SPLASH_DELAY);
    }

    /** Called on the Timer thread. */
    void startMain() {
        // The Timer runs on its own thread, so the switch of screens is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                AppUtil.goToMain(WelcomeActivity.this);
                finish();
            }
        });
    }

    /** Called on the Timer thread: help on the first run, else login. */
    void startLoginOrHelp() {
        runOnUiThread(new Runnable() {
            public void run() {
                AppUtil.startActivityOf(WelcomeActivity.this, HelpActivity.isHelpNeverShown(WelcomeActivity.this)
                        ? HelpActivity.class : LoginActivity.class);
                finish();
            }
        });
    }
}

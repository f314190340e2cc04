/*
 * Common base for the app's activities: hides the title bar and tracks whether the activity is
 * between onStart and onStop, registering itself with the application as the current activity on
 * each start.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.cytavo.positioninvite.PositionInviteApplication;

public class BaseActivity extends Activity {
    protected Dialog dialog;
    protected boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        isStarted = true;
        PositionInviteApplication.getInstance().setCurrentActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        isStarted = false;
        super.onStop();
    }

}

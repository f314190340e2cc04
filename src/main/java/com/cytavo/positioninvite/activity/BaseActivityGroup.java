/*
 * Base for activity groups: hides the title bar and keeps isStarted true only between onStart and
 * onStop, like BaseActivity but without registering a current activity.
 */
package com.cytavo.positioninvite.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Window;

public class BaseActivityGroup extends ActivityGroup {
    protected boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        isStarted = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        isStarted = false;
        super.onStop();
    }
}

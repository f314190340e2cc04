/*
 * Click handler that finishes SinaOAuthNewActivity, whatever view was clicked, closing that
 * screen.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class SinaCloseListener implements View.OnClickListener {

    final SinaOAuthNewActivity activity;

    SinaCloseListener(SinaOAuthNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

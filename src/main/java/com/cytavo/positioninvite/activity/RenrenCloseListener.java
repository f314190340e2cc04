/*
 * Click handler that finishes RenrenActivity, whatever view was clicked, closing that screen.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class RenrenCloseListener implements View.OnClickListener {

    final RenrenActivity activity;

    RenrenCloseListener(RenrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Back button listener for CascadePositionTypeSelectActivity; each click calls the activity's
 * cancel method.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class CascadePositionTypeBackClickListener implements View.OnClickListener {

    final CascadePositionTypeSelectActivity activity;

    CascadePositionTypeBackClickListener(CascadePositionTypeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}

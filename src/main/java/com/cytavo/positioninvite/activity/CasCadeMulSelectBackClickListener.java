/*
 * Back button listener for CasCadeMulSelectActivity; each click calls the activity's cancel
 * method.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class CasCadeMulSelectBackClickListener implements View.OnClickListener {
    final CasCadeMulSelectActivity activity;

    CasCadeMulSelectBackClickListener(CasCadeMulSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}

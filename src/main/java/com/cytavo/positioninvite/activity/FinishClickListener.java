/*
 * Click handler that only finishes the activity given to its constructor, which it keeps for its
 * whole life.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

    final EuiActivity activity;

    FinishClickListener(EuiActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

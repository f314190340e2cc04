/*
 * A click handler that cancels binding on the BindActivity it was built with.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class BindCancelClickListener implements View.OnClickListener {

    /**
     * Held so that the click can reach the activity's package-private method.
     */
    final BindActivity activity;

    BindCancelClickListener(BindActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates entirely to cancelBinding on the owning activity; the view is unused.
     */
    @Override
    public void onClick(View v) {
        activity.cancelBinding();
    }
}

/*
 * Implements the four callbacks of the interface. Two of them finish the RenrenActivity, one
 * forwards the received Bundle to handleAuthResult, and the error callback does nothing.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;

class RenrenAuthListener implements com.meltavex.api.connect.android.view.f {

    final RenrenActivity activity;

    RenrenAuthListener(RenrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }

    @Override
    public void a(Bundle values) {
        // The authStarted flag on the activity lets only the first Bundle through, and later calls
        // are ignored.
        if (!activity.authStarted) {
            activity.authStarted = true;
            activity.handleAuthResult(values);
        }
    }

    @Override
    public void a(com.meltavex.api.connect.android.a.a error) {
        // 授权出错时不做处理
    }

    @Override
    public void b(Bundle values) {
        activity.finish();
    }
}

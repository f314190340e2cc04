/*
 * Confirm button listener that finishes CasCadeMulSelectActivity with the currently selected tree
 * node.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class CasCadeMulSelectConfirmClickListener implements View.OnClickListener {

    final CasCadeMulSelectActivity activity;

    CasCadeMulSelectConfirmClickListener(CasCadeMulSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 只能在登录注册的时候多选点击确定后不跳转
        if (activity.selectedItem != null && !activity.fromLogin) {
            activity.finishWithResult(activity.selectedItem);
        }
        else if (activity.selectedItem != null) {
        }
    }
}

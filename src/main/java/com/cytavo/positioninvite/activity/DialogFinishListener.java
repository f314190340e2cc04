/*
 * Dialog button handler that ignores which button was pressed and finishes the activity held by
 * the given RenrenLoginTask.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class DialogFinishListener implements DialogActionListener {

    final RenrenLoginTask task;

    DialogFinishListener(RenrenLoginTask task) {
        this.task = task;
    }

    @Override
    public void onAction(DialogButton button) {
        task.activity.finish();
    }
}

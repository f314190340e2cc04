/*
 * Passes the index and text of the tapped item to an OnItemChosenListener, then closes the dialog.
 */
package com.cytavo.positioninvite.widget;

import android.content.DialogInterface;

import java.util.List;

/**
 * 单选用户事件
 *
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener {

    final OnItemChosenListener listener;
    final List items;

    SingleChoiceClickListener(OnItemChosenListener listener, List items) {
        this.listener = listener;
        this.items = items;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public void onClick(DialogInterface dialog, int which) {
        // which indexes items directly, so items must keep the same order as the dialog's rows.
        // Each item must be a String, or the cast fails.
        listener.onItemChosen(which, (String) items.get(which));
        dialog.dismiss();
    }
}

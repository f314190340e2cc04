/*
 * Closes a DateRangeDialog on click and, if it has a callback, reports the dialog's date picker
 * along with its start and end dates.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

/**
 * 单击关闭按钮响应监听器
 *
 */
class DismissClickListener implements View.OnClickListener {

    final DateRangeDialog popup;

    DismissClickListener(DateRangeDialog popup) {
        this.popup = popup;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        popup.dismiss();//关闭对话框
        // The dialog is already dismissed at this point; with a null callback nothing is reported.
        if (popup.callback != null) {
            popup.datePicker.clearFocus();//清除当前的焦点
            popup.callback.onDateChanged(popup.datePicker, popup.startDate, popup.endDate);
        }
    }
}

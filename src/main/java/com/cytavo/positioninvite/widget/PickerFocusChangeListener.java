/*
 * Runs the NumberPicker's input validation on a view each time that view loses focus. Gaining
 * focus does nothing.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

/**
 * 输入框失去焦点时校验其中的内容
 *
 */
class PickerFocusChangeListener implements View.OnFocusChangeListener {

    final NumberPicker picker;

    PickerFocusChangeListener(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation is tied to the loss of focus, so clearing focus from code also triggers it.
        if (!hasFocus) {
            picker.validateInput(v);
        }
    }
}

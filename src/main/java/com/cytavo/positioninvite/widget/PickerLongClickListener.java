package com.cytavo.positioninvite.widget;

import android.view.View;

import com.cytavo.positioninvite.R;

/**
 * 长按选择控件则会自动增加或者减小数字
 *
 */
class PickerLongClickListener implements View.OnLongClickListener {

    final NumberPicker picker;

    PickerLongClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    public boolean onLongClick(View v) {
        /* The text view may still have focus so clear it's focus which will
         * trigger the on focus changed and any typed values to be pulled.
		 */
        picker.inputText.clearFocus();//取消当前焦点
        // Sets the direction flag and starts the repeating ChangeValueRunnable, which steps until
        // the flag is cleared. Returning true keeps the normal click from firing too.
        if (R.id.increment == v.getId()) {//点击增加控件
            picker.isIncrementing = true;
            picker.repeatView.post(picker.changeValueRunnable);
        } else if (R.id.decrement == v.getId()) {//点击减小控件
            picker.isDecrementing = true;
            picker.repeatView.post(picker.changeValueRunnable);
        }
        return true;
    }
}

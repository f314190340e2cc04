package com.cytavo.positioninvite.widget;

/**
 * Receives the picker with the values before and after the change.
 */
public interface OnValueChangedListener {
    /**
     * 当数字被改变的时候，该函数就会触发
     *
     * @param picker
     * @param oldVal
     * @param newVal
     */
    public void onValueChanged(NumberPicker picker, int oldVal, int newVal);
}

/*
 * Repeats a one-step change on a NumberPicker while its incrementing or decrementing flag is set.
 * After each step it reschedules itself on the picker's repeatView.
 */
package com.cytavo.positioninvite.widget;

/**
 * 改变数值的运行器
 *
 */
class ChangeValueRunnable implements Runnable {

    final NumberPicker picker;

    ChangeValueRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // When both flags are false, the runnable does not repost itself, which ends the repeat
        // loop.
        if (picker.isIncrementing) {//如果要执行自增
            picker.setValue(picker.value + 1);
            picker.repeatView.postDelayed(this, picker.repeatDelay);
        } else if (picker.isDecrementing) {//如果要执行自减：
            picker.setValue(picker.value - 1);
            picker.repeatView.postDelayed(this, picker.repeatDelay);
        }
    }
}

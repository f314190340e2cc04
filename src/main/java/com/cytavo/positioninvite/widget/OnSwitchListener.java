/*
 * Told of a Switcher's new checked state; its boolean result goes back to the caller.
 */
package com.cytavo.positioninvite.widget;

public interface OnSwitchListener {
    public boolean onSwitch(Switcher switcher, boolean isChecked);
}

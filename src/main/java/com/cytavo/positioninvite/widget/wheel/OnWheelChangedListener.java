/*
 * Listener type that WheelView notifies from step, once for each item passed.
 */
package com.cytavo.positioninvite.widget.wheel;

/**
 * Called when the user moves a wheel by one item; values are item indices.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Called by CancellableDialog on a back press, just before it dismisses.
 */
package com.cytavo.positioninvite.widget;

public interface OnBackPressedListener {
    public void onBackPressed();
}

/*
 * Callback fired when the help pager's end button is clicked.
 */
package com.cytavo.positioninvite.adapter;

public interface OnHelpEndListener {
    void onHelpEnd();
}

/*
 * Receives the index and text of the item picked in a single-choice dialog.
 */
package com.cytavo.positioninvite.widget;

public interface OnItemChosenListener {
    public void onItemChosen(int position, String text);
}

/*
 * A single callback with no arguments, so any selected value must be held by the implementer.
 */
package com.cytavo.positioninvite.activity;

/**
 * Single-select list screens hand their selection back through onCompleted.
 */
interface ExpandableSingleSelectListener {
	void onCompleted();
}

/*
 * Callback receiving the numeric reason code chosen in IgnoreReasonDialog.
 */
package com.cytavo.positioninvite.activity;

public interface IgnoreReasonListener {

	public void onReasonSelected(int reason);

}

package com.cytavo.positioninvite.inviteable;

/**
 * Receives the events that EventDispatcher delivers for the ids it was registered under.
 */
public interface DispatchListener {
	public void onEvent(Event evt);
}

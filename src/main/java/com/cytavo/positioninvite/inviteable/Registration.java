package com.cytavo.positioninvite.inviteable;

/**
 * Binds one listener to one event id for the dispatcher that created it.
 */
class Registration {

	final EventDispatcher dispatcher;
	private int eventType;
	private DispatchListener listener;

	public Registration(EventDispatcher dispatcher, int type,
			DispatchListener l) {
		this.dispatcher = dispatcher;
		this.eventType = type;
		this.listener = l;
	}

	public int getEventType() {
		return eventType;
	}

	public DispatchListener getListener() {
		return listener;
	}
}

package com.cytavo.positioninvite.inviteable;

/**
 * Pairs an event id with a listener for EventDispatcher; both are fixed at construction and
 * compared by the dispatcher when adding, removing and sending.
 */
class Registration {

	final EventDispatcher dispatcher;
	private int eventType;
	private DispatchListener listener;

	public Registration(EventDispatcher dispatcher, int eventType,
			DispatchListener listener) {
		this.dispatcher = dispatcher;
		this.eventType = eventType;
		this.listener = listener;
	}

	public int getEventType() {
		return eventType;
	}

	public DispatchListener getListener() {
		return listener;
	}
}

package com.cytavo.positioninvite.inviteable;

/**
 * Pairs an integer event id, which EventDispatcher uses to pick listeners, with an untyped
 * payload; both are set only by the constructor.
 */
public class Event {

	private int eventId;
	private Object data;

	public Event(int eventId, Object data) {
		this.eventId = eventId;
		this.data = data;
	}

	public int getEventId() {
		return eventId;
	}

	public Object getData() {
		return data;
	}

}

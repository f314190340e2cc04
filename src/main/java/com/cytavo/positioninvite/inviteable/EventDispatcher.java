/*
 * Process-wide singleton that maps integer event ids to DispatchListener instances. Listeners are
 * held as Registration records in registration order, and adding, removing and sending all run
 * under one private lock. A listener added or removed while an event is being sent takes effect
 * from the next sendEvent.
 */
package com.cytavo.positioninvite.inviteable;

import com.cytavo.util.Logger;

import java.util.Vector;

public class EventDispatcher {

	private static EventDispatcher instance = null;

	private Vector handlers = new Vector();

	private Vector registrations = new Vector();

	private Object lock = new Object();

	private EventDispatcher() {
	}

	public synchronized static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	/**
	 * A listener already registered for this id, matched by identity, is not added twice; the same
	 * listener may register for several ids.
	 */
	public void addListener(int eventId, DispatchListener handler) {
		synchronized (lock) {
			for (int i = 0; i < registrations.size(); i++) {
				Registration r = (Registration) registrations.get(i);
				if (r.getEventType() == eventId
						&& r.getListener() == handler) {
					return;
				}
			}

			Registration registration = new Registration(this, eventId,
					handler);
			registrations.add(registration);
		}
	}

	public void sendEvent(Event evt) {
		synchronized (lock) {
			// Listeners run on the sending thread, in registration order, while the lock is held.
			// They are taken from a copy, so one that removes itself does not shift the rest.
			Object[] current = registrations.toArray();
			for (int i = 0; i < current.length; i++) {
				Registration r = (Registration) current[i];
				if (r.getListener() != null
						&& r.getEventType() == evt.getEventId()) {
					Logger.logInfo("EventDispatcher","sendEvent event[" + evt.getEventId() + "]"
								+ "   Handler[" + r.getListener() + "]");
					r.getListener().onEvent(evt);
				}
			}
		}
	}

	/**
	 * Removes the single registration that matches both the id and the listener by identity; an
	 * unknown pair is ignored.
	 */
	public void removeListener(int eventId, DispatchListener handler) {
		synchronized (lock) {
			Registration registration = null;
			int i;
			for (i = 0; i < registrations.size(); i++) {
				Registration r = (Registration) registrations.get(i);
				if (r.getEventType() == eventId && r.getListener() == handler) {
					registration = r;
					break;
				}
			}

			if (registration != null) {
				registrations.remove(registration);
			}
		}
	}
}

/*
 * A pool thread loop. It waits on the owner's lock until the shared queue has a message, removes
 * the head under the lock and records its id. It then sends outside the lock, so the other workers
 * can keep taking messages.
 */
package com.cytavo.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A thread of the HttpCommunicator pool: takes the first queued message and sends it.
 */
class Worker extends Thread {
	private final HttpCommunicator owner;
	HttpURLConnection connection;
	InputStream inputStream;
	/** -1 while idle. */
	int messageId = -1;
	/**
	 * volatile because another thread can set it while send runs. It is reset for each new
	 * message.
	 */
	volatile boolean canceled;

	Worker(HttpCommunicator owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.active) {
			HttpMessage message;
			synchronized (owner.lock) {
				while (owner.queue.isEmpty()) {
					try {
						owner.lock.wait();
					} catch (InterruptedException e) {
						// An interrupt during the wait ends this thread.
						return;
					}
				}
				message = (HttpMessage) owner.queue.elementAt(0);
				owner.queue.removeElementAt(0);
				// high priority messages sit at the front of the queue
				if (owner.highPriorityCount > 0) {
					owner.highPriorityCount--;
				}
				messageId = message.getId();
				canceled = false;
			}
			owner.send(message, this, false);
			// Cleared after send so the worker reads as idle again.
			messageId = -1;
			connection = null;
			inputStream = null;
		}
	}
}

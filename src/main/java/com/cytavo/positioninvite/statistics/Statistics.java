/*
 * Singleton that queues events in memory, stores them in the database and uploads them through a
 * background SendTask. onEvent queues under the lock. At 50 pending events, or on flush, trySend
 * saves and clears the queue, then calls sendIfReady. sendIfReady loads up to 1000 stored rows and
 * sends them when there are at least 50, or any at all on flush. The sending flag allows one send
 * at a time; SendTask resets it, and on success loops back through flushPending.
 */
package com.cytavo.positioninvite.statistics;

import com.cytavo.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Statistics {

	private static int BATCH_SIZE = 50;
	private static int QUERY_LIMIT = 1000;
	private static Statistics INSTANCE = new Statistics();
	boolean sending = false;// 是否在发送过程中
	boolean flushed = false;// 手动刷新控制
	private List pending = new ArrayList(BATCH_SIZE);
	/**
	 * SendTask takes this lock too. Java monitors are reentrant, so onEvent can call flushPending
	 * while already holding it.
	 */
	Object lock = new byte[0];// 同步锁

	private Statistics() {
	}

	public static Statistics getInstance() {
		return INSTANCE;
	}

	private void send(List events) {
		Logger.logInfo("Statistics", "sending");
		// Set before the thread starts and while the caller holds the lock, so no other
		// sendIfReady can start a second send.
		sending = true;
		(new Thread(new SendTask(this, events))).start();
	}

	private void trySend(boolean flush) {
		synchronized (lock) {
			Logger.logInfo("Statistics", "trySend");
			EventDatabase.saveEvents(pending);
			Logger.logInfo("Statistics", "save " + pending.size() + " events");
			// The queue is cleared whether or not the save worked, since saveEvents never throws.
			pending.clear();
			sendIfReady(flush);
		}
	}

	final void flushPending() {
		trySend(false);
	}

	private void sendIfReady(boolean flush) {
		synchronized (lock) {
			Logger.logInfo("Statistics", "toSend,mRunning:" + sending);
			if (!sending) {
				List events = EventDatabase.loadEvents(QUERY_LIMIT);
				Logger.logInfo("Statistics", "read " + (events == null ? 0 : events.size()) + " events");
				// Example: 30 stored rows are sent only when flush is true; 60 rows are sent
				// either way, all in one batch, because up to 1000 are loaded.
				if (events != null && (events.size() >= BATCH_SIZE || flush && events.size() > 0)) {
					send(events);
				}
			}
		}
	}

	/**
	 * 保存所有待处理事件，并立即发送已缓存的统计数据。
	 */
	public void flush(String source) {
		Logger.logInfo("Statistics", "flush,source:" + source);
		trySend(true);
		// Set after trySend returns and stays true from then on; SendTask only uses it to choose a
		// log line.
		flushed = true;
	}

	/**
	 * 得到事件首先放入待处理队列。超过大小，发送一波并将待处理清空。没超过不操作。
	 */
	public void onEvent(String event, Map params) {
		synchronized (lock) {
			StatEvent s = new StatEvent(event, params);
			pending.add(s);
			Logger.logInfo("Statistics", "onEvent,name:" + event + ",params:" + s.getParams() + ",size:" + pending.size());
			if (pending.size() >= BATCH_SIZE) {
				flushPending();
			}
		}
	}

	/**
	 * Each logEvent method only fixes the event name. logEvent14, logEvent14Map and logEvent14Dial
	 * all record "1-4".
	 */
	public void logEvent14(Map obj) {
		onEvent("1-4", obj);
	}

	public void logEvent1(Map obj) {
		onEvent("1", obj);
	}

	public void logEvent161(Map obj) {
		onEvent("1-6-1", obj);
	}

	public void logEvent14Map(Map obj) {
		onEvent("1-4", obj);
	}

	public void logEvent14Dial(Map obj) {
		onEvent("1-4", obj);
	}

	public void logEvent17(Map obj) {
		onEvent("1-7", obj);
	}

	public void logEvent13(Map obj) {
		onEvent("1-3", obj);
	}

	public void logEvent12(Map obj) {
		onEvent("1-2", obj);
	}

	public void logEvent1B(Map obj) {
		onEvent("1-B", obj);
	}
}

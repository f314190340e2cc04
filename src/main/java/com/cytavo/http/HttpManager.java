/*
 * Static holder for the shared HttpCommunicator; getRequestPool returns null until setRequestPool
 * has run.
 */
package com.cytavo.http;

/**
 * Holds the application's request pool; HttpExecutor connects through it.
 */
public class HttpManager {
	private static HttpCommunicator requestPool;

	public static void setRequestPool(HttpCommunicator pool) {
		requestPool = pool;
	}

	public static HttpCommunicator getRequestPool() {
		return requestPool;
	}
}

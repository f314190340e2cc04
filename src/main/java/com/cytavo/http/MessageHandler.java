/*
 * Callback contract for asynchronous sends. Each method receives both the request and the response
 * message, decode reads the response stream and may throw IOException, and onError or onSuccess
 * reports the outcome.
 */
package com.cytavo.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callbacks of HttpCommunicator.send. Status: 0 queued, 1 started, 3 headers read (return whether
 * to read the body), 4 read done, 5 finished, 8 download progress, 9 upload progress.
 */
public interface MessageHandler {
	boolean onEvent(HttpMessage request, HttpMessage response, int status);

	void onContentLength(int length);

	void decode(InputStream in, HttpMessage request, HttpMessage response) throws IOException;

	void onError(HttpMessage request, HttpMessage response);

	void onSuccess(HttpMessage request, HttpMessage response);
}

/*
 * Runs one blocking request. It opens a connection through the pool held by HttpManager, writes a
 * POST body, stores the status on the message and reads a 200 body into it; the finally block
 * always disconnects.
 */
package com.cytavo.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

/**
 * Sends a message synchronously on the calling thread, connecting like the request pool does
 * (proxy setting, message headers and the pool's header source).
 */
public class HttpExecutor {
	private static HttpExecutor instance;

	/**
	 * Lazy singleton; synchronized so that two first callers cannot each create an instance.
	 */
	public static synchronized HttpExecutor getInstance() {
		if (instance == null) {
			instance = new HttpExecutor();
		}
		return instance;
	}

	/**
	 * Returns the message itself with the response code set; the body of a 200 reply is then read
	 * with getData.
	 */
	public HttpMessage execute(HttpMessage message) throws IOException {
		// HttpManager.setRequestPool must have run first, since the pool supplies the configured
		// connection.
		HttpURLConnection conn = HttpManager.getRequestPool().openConnection(message);
		try {
			if ("POST".equals(message.getMethod())) {
				OutputStream out = conn.getOutputStream();
				// Parts win over the data body: when a parts Vector is set, every element must be
				// a byte[] and getData is not written.
				Vector parts = message.getParts();
				if (parts != null) {
					for (int i = 0; i < parts.size(); i++) {
						out.write((byte[]) parts.elementAt(i));
					}
				} else if (message.getData() != null) {
					out.write(message.getData());
				}
				out.close();
			}
			message.responseCode = conn.getResponseCode();
			// Cleared before the status check, so a non-200 reply leaves no body and the request
			// bytes are not read back as response data.
			message.setBody(null);
			if (message.responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int read;
				// Loops while read returns a positive count, so end of stream (-1) stops it.
				while ((read = in.read(b)) > 0) {
					buffer.write(b, 0, read);
				}
				in.close();
				message.setBody(buffer.toByteArray());
			}
			return message;
		} finally {
			conn.disconnect();
		}
	}
}

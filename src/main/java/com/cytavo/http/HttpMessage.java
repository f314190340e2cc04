/*
 * A mutable request/response record passed between HttpCommunicator, Worker and HttpExecutor.
 * Callers set the URL, method, headers and either a byte body or a parts Vector. The executor then
 * stores the status in the package-private responseCode and replaces body with the reply. Because
 * getBody and getData share one field, the request body is gone once a response has been recorded.
 */
package com.cytavo.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One object serves as the request and, once sent, as its response: the body written with
 * setBody is the one read with getData, and the parts written with setBodyParts are read with
 * getParts.
 */
public class HttpMessage {
	/**
	 * Package-private so that the executor can record the status without a setter.
	 */
	int responseCode;
	long contentLength;
	long receivedBytes;

	private String url;
	/**
	 * The one-argument constructor leaves this as GET. Only the exact string POST makes
	 * HttpExecutor write a body.
	 */
	private String method = "GET";
	private MessageHandler handler;
	private byte[] body;
	private Vector parts;
	private InputStream bodyStream;
	private OutputStream outputStream;
	/**
	 * Holds one value per key. setHeader and addHeader both put, so a second value replaces the
	 * first, and Hashtable throws NullPointerException on a null key or value.
	 */
	private Hashtable headers = new Hashtable();
	private int id;
	private int priority;
	private boolean binaryData;
	private boolean largeBody;
	private String errorMessage;

	public HttpMessage(String url) {
		this.url = url;
	}

	public HttpMessage(String url, String method, MessageHandler handler) {
		this.url = url;
		this.method = method;
		this.handler = handler;
	}

	public MessageHandler getHandler() {
		return handler;
	}

	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getData() {
		return body;
	}

	public Vector getParts() {
		return parts;
	}

	public void setBodyParts(Vector parts) {
		this.parts = parts;
	}

	public InputStream getBodyStream() {
		return bodyStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public String getHeader(String key) {
		return (String) headers.get(key);
	}

	public Enumeration getHeaderKeys() {
		return headers.keys();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 5 puts the message ahead of the queue.
	 */
	public int getPriority() {
		return priority;
	}

	public boolean isBinaryData() {
		return binaryData;
	}

	public boolean allowsLargeBody() {
		return largeBody;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}
}

/*
 * Plain bean for one update-check answer: each setter stores its argument as given and each getter
 * returns it, so the int fields read 0 until set.
 */
package com.cytavo.positioninvite.model;

/**
 * Result of the update check: the update state, the version, the size, the download url and
 * the message. Nothing is validated, and the strings stay null until set.
 */
public class UpdateInfo {

	private int state;
	private String version;
	/**
	 * Held as an int, so a size above Integer.MAX_VALUE cannot be stored here.
	 */
	private int size;
	private String url;
	private String message;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return this.size;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return this.url;
	}

	public String getMessage() {
		return this.message;
	}
}

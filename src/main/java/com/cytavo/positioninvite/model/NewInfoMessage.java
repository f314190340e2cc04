/*
 * Serializable bean for one background-check message, which CheckTask reads from a check result's
 * extra.
 */
package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * A new-info message from the background check: its text and its type.
 */
public class NewInfoMessage implements Serializable {

	private String message;
	/**
	 * CheckNewInfoService sends 2 and 3 to progress sub-tabs and every other value to the invite
	 * tab.
	 */
	private int type;

	public String getMessage() {
		return this.message;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return this.type;
	}
}

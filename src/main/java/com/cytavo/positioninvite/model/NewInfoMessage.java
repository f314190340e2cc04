package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * A new-info message from the background check: its text as the name, and its type.
 */
public class NewInfoMessage implements Serializable {

	private String name;
	private int type;

	public String getName() {
		return this.name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return this.type;
	}
}

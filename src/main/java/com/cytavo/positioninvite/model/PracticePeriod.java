/*
 * Holds one practice period, an integer id and a name, which PracticePeriodManager fills in from
 * dictionary JSON.
 */
package com.cytavo.positioninvite.model;

public class PracticePeriod {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}

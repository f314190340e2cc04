/*
 * Plain holder pairing an integer id with a name, with Java's default values of 0 and null until
 * set.
 */
package com.cytavo.positioninvite.model;

public class IdNameItem {

	private int id;
	private String name;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

}

package com.cytavo.positioninvite.model;

/**
 * Result of the update check: id holds the update state, name the version, count the size,
 * description the download url and address the message. Nothing is validated, and the
 * strings stay null until set.
 */
public class UpdateInfo {

	private int id;
	private String name;
	private int count;
	private String description;
	private String address;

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
		return this.name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return this.count;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return this.description;
	}

	public String getAddress() {
		return this.address;
	}
}

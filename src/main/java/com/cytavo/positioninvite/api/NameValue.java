/*
 * Holds a string key, an optional string value and an extra object, all set only through the
 * constructors.
 */
package com.cytavo.positioninvite.api;

public class NameValue {
	public static final String[] codes = { "100001", "040101", "040201",
			"050101", "100003" };

	private String key = "";
	private String value;
	private Object extra;

	/**
	 * With no arguments, the key is "0" rather than the empty-string field default.
	 */
	public NameValue() {
		key = "0";
	}

	public NameValue(String key) {
		this.key = key;
	}

	public NameValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public NameValue(String key, String value, Object extra) {
		this.key = key;
		this.value = value;
		this.extra = extra;
	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public Object getExtra() {
		return this.extra;
	}

}

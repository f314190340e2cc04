/*
 * Holds one dictionary download entry: its name, which names the zip and its extraction folder,
 * its download URL and its version.
 */
package com.cytavo.positioninvite.dictionary;

public class DictItem {

	public static int KIND_ONE = 1;
	public static int KIND_TWO = 2;
	public static int KIND_THREE = 3;

	private int version;
	private String url;
	private String name;

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}

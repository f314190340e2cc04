package com.cytavo.positioninvite.openplatform;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	/**
	 * The display name; null until setName is called.
	 */
	private String name;
	/**
	 * The platform's user id (uid), sent as uid on a platform login.
	 */
	private String id;

	public UserInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

/*
 * Holds one shared instance of each platform, built when the class first loads; each constructor
 * runs its own isLoggedIn.
 */
package com.cytavo.positioninvite.openplatform;

/**
 * 已经连接入的平台
 */
public class Platforms {

	private static Platform renren = new RenrenPlatform();

	private static Platform sina = new SinaPlatform();

	private static Platform qq = new QQPlatform();

	public Platforms() {
	};

	public static Platform getRenren() {
		return renren;
	}

}

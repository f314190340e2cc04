package com.cytavo.positioninvite.openplatform;

/**
 * 第三方平台接口
 */
public interface Platform {

	/**
	 * 登出当前平台认证,就是清空缓存的accessToken和accessSecret
	 */
	void logout();

	/**
	 * 获得平台登录信息
	 */
	Object getCredentials();
}

/*
 * Reads Android's default proxy setting into a single address string.
 */
package com.cytavo.http;

import android.net.Proxy;

/**
 * The proxy from Android's setting as "host[:port]", or null for a direct connection.
 */
public class ProxyConfig {
	public static String getProxyAddress() {
		String host = Proxy.getDefaultHost();
		if (host == null) {
			return null;
		}
		int port = Proxy.getDefaultPort();
		// A host with port 8080 becomes host:8080, while a port of 0 or -1 leaves the bare host.
		return port > 0 ? host + ":" + port : host;
	}
}

/*
 * An absolute Location is returned unchanged; a relative one is resolved against the URL of the
 * request.
 */
package com.cytavo.http;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Resolves a redirect Location against the URL it came from.
 */
class UrlUtil {
	static URI parse(String url) {
		// URI.create throws an unchecked IllegalArgumentException on a malformed string.
		return URI.create(url);
	}

	static String resolve(String location, URI parsed, String baseUrl) throws MalformedURLException {
		if (parsed.isAbsolute()) {
			return location;
		}
		return new URL(new URL(baseUrl), location).toString();
	}
}

/*
 * A single-method source of extra request headers, handed back as a raw Hashtable.
 */
package com.cytavo.http;

import java.util.Hashtable;

/**
 * Supplies the headers added to every request.
 */
public interface HeaderSource {
	Hashtable getHeaders();
}

/*
 * Static logging methods whose bodies are empty. Every call returns without writing anything,
 * including the overloads that forward to another overload, so callers such as EncryptUtil and
 * Rc4Cipher produce no log output through this class.
 */
package com.cytavo.util;

public class Logger {

	public static void logInfo(String info) {
		
	}

	public static void logInfo(String tag, String info) {
		logInfo(tag, info, null);
	}

	public static void logInfo(String tag, String info, Throwable throwable) {
		
	}

	public static void logDebug(String tag, String info) {
		
	}

	public static void logDebug(String tag, String info, Throwable throwable) {
		
	}

	public static void logWarn(String tag, String info) {
		
	}

	public static void logVerbose(String tag, String info) {
		// Forwards to the three-argument logDebug with no throwable.
		logDebug(tag, info, null);
	}
}

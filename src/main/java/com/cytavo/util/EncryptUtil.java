/*
 * Encrypts strings with Rc4Cipher, using a key returned by the native library "encypt-jni", and
 * Base64-encodes the result. The library loads when the class is initialized, and getKey asks
 * native code for the key once and then keeps it in a static field.
 */
package com.cytavo.util;

public class EncryptUtil {

	static {
		System.loadLibrary("encypt-jni");
	}
	
	private static String cachedKey = null;

	public static native String getEncyptKey();
	
	public static String getKey() {
		// Only the first call goes into native code; later calls return the cached string.
		if(cachedKey == null) {
			cachedKey = getEncyptKey();
		}
		return cachedKey;
	}

	public static String encrypt(String s) {
		String f = getKey();
		Rc4Cipher rc4 = new Rc4Cipher(s, f);
		String r = Base64Encoder.encode(rc4.resultBytes);
		Logger.logInfo("rc4", "r:" + r);
		return r;
	}
}

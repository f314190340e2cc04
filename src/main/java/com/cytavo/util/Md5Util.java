/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if MD5 is unavailable.
 */
package com.cytavo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * md5给字符串密码作加密
	 * 
	 * @param str 输入待加密的密码
	 *        
	 * @return 返回一个32位小写的加密密码
	 */
	public static String md5(String str) {
		String md5 = null;
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			// String.getBytes uses the platform default charset, so non-ASCII input hashes
			// according to that charset.
			md5Digest.update(str.getBytes());
			byte[] md5Str = md5Digest.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < md5Str.length; i++) {
				// Signed bytes are shifted into 0..255 and single digits are zero-padded: byte -1
				// becomes 255, giving "ff", and byte 10 gives "0a".
				int n = md5Str[i];
				if (n < 0) {
					n += 256;
				}
				if (n < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(n));
			}
			md5 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}
}

/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, wrapping any
 * exception unchecked.
 */
package net.evrino.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 生成MD5
	 * 
	 * @param str
	 * @return 32位小写十六进制MD5
	 */
	public static String MD5(String str) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					str.getBytes("utf-8"));
			// Signum 1 keeps the value non-negative; %032x restores leading zero digits.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

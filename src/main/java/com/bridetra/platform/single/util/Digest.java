/*
 * Hashes bytes with MD5 and returns the digest as 32 hex characters.
 */
package com.bridetra.platform.single.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
	/** MD5 of the bytes as hex, upper or lower case. */
	public static String hash(byte[] data, boolean upper) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// & 0xff makes a negative byte such as -1 print as ff instead of a sign-extended
				// value.
				sb.append(String.format(upper ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

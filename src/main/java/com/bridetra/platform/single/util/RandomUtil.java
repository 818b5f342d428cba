/*
 * Builds random strings of digits and ASCII letters from one shared SecureRandom.
 */
package com.bridetra.platform.single.util;

import java.security.SecureRandom;

public class RandomUtil {
	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();

	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) picks each of the 62 characters evenly; a length of 0 gives an empty
			// string.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}

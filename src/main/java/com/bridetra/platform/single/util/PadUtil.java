/*
 * Zero-pads a string on the left, so pad("7", 3) gives 007; a string already width long or longer
 * comes back unchanged.
 */
package com.bridetra.platform.single.util;

public class PadUtil {
	/** Left-pads s with '0' to width. */
	public static String pad(String s, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}

/*
 * Reads the SDK's private preference file dk_single_sdk. Every getInstance call makes a new
 * wrapper, but all wrappers read the same file, so ChannelSwitch and the tests see each other's
 * writes.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
	public static final String PREF_NAME = "dk_single_sdk";
	private final SharedPreferences prefs;

	private PrefUtil(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PrefUtil getInstance(Context context) {
		return new PrefUtil(context);
	}

	public String getString(String key) {
		// Returns null when the key is missing.
		return prefs.getString(key, null);
	}

	/** Throws ClassCastException when the value was stored as another type. */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
}

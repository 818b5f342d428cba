/*
 * Static device helpers built on TelephonyManager, Build and the clock.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtil {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The device id, or "" where the system keeps it from the app. */
	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			// getDeviceId can return null, so callers always get a string, never null.
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static boolean isSimReady(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 14 digits of local time followed by 6 characters from RandomUtil, giving 20-character ids
	 * that sort by time to the second.
	 */
	public static String createRecordId() {
		return formatDate("yyyyMMddHHmmss") + RandomUtil.randomString(6);
	}

	public static String formatDate(String pattern) {
		// Locale.US keeps the digits ASCII whatever the device language is.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** Preference key of the pay limit of a channel on a carrier type. */
	public static String buildLimitKey(String carrierType, String channel) {
		// For example, ("cu", "cu_wostore") gives dk_limit_cu_cu_wostore, the key the tests set to
		// block that channel.
		return "dk_limit_" + carrierType + "_" + channel;
	}

	public static String getSnid() {
		return Build.SERIAL;
	}
}

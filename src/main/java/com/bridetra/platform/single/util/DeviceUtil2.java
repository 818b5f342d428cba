package com.bridetra.platform.single.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtil2 {
	public static String createRecordId() {
		return formatDate("yyyyMMddHHmmss") + RandomUtil.randomString(6);
	}

	public static String formatDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** Preference key of the pay limit of a channel on a carrier type. */
	public static String buildLimitKey(String carrierType, String channel) {
		return "dk_limit_" + carrierType + "_" + channel;
	}

	public static String getSnid() {
		return Build.SERIAL;
	}
}

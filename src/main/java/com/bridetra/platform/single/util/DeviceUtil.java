package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The device id, or "" where the system keeps it from the app. */
	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static boolean isSimReady(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}

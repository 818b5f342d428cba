/*
 * Maps the SIM's operator code to the short carrier type that DKSingleSDKSettings.PHONE_MNC
 * documents and DeviceUtil.buildLimitKey takes.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {
	/** "cm", "cu" or "ct" from the SIM's operator code, "" for any other. */
	public static String getCarrierType(Context context) {
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Calling equals on the constant keeps a null or unknown operator, as with no SIM, out of
		// every branch, so it ends as "".
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op)) {
			return "cm";
		} else if ("46001".equals(op) || "46006".equals(op)) {
			return "cu";
		} else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
			return "ct";
		}
		return "";
	}
}

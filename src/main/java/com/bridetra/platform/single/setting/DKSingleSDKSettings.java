/*
 * Mutable static settings shared across the SDK: the init flags, the carrier type, the channel id
 * and the server override. Any code may set them, and HttpClient and OrderBuilder read them on
 * every use.
 */
package com.bridetra.platform.single.setting;

public class DKSingleSDKSettings {
	/** Carrier type of the SIM: "cm", "cu", "ct" or "". */
	public static String PHONE_MNC = "";
	public static boolean GAMEBASE_SDK_INIT_IS_OK = false;
	public static boolean MOBILE_MM_INIT_IS_OK = false;
	public static String SDK_CHANNELID = "";
	/** When set (scheme and host, e.g. http://127.0.0.1:8080), requests go to this server. */
	public static String SERVER_URL = null;
}

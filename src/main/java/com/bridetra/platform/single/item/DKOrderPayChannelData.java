/*
 * Int codes for the pay channels, numbered 1 to 10 with no gaps. They travel as the payChannel
 * field of the pay result that OrderBuilder builds from DKOrderInfoData.
 */
package com.bridetra.platform.single.item;

public class DKOrderPayChannelData {
	public static final int DK_ORDER_CHANNEL_SMS = 1;
	public static final int DK_ORDER_CHANNEL_CMMM_CP = 2;
	public static final int DK_ORDER_CHANNEL_CM_GB = 3;
	public static final int DK_ORDER_CHANNEL_ALIPAY = 4;
	public static final int DK_ORDER_CHANNEL_TENPAY = 5;
	public static final int DK_ORDER_CHANNEL_WOREADER = 6;
	public static final int DK_ORDER_CHANNEL_WOSTORE = 7;
	public static final int DK_ORDER_CHANNEL_CM_YBK = 8;
	public static final int DK_ORDER_CHANNEL_YEEPAY = 9;
	public static final int DK_ORDER_CHANNEL_GAMECARD = 10;
}

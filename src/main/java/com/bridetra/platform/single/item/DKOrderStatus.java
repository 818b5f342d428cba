/*
 * Order status codes: 1 for success, 2 for failure; an unset status of 0 matches neither.
 */
package com.bridetra.platform.single.item;

public class DKOrderStatus {
	public static final int DK_ORDER_STATUS_SUCCESS = 1;
	public static final int DK_ORDER_STATUS_FAIL = 2;
}

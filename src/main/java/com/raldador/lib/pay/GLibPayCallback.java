/*
 * Receives the result of GLib.GLibPay.pay, which calls it at once for an unconfigured pay point.
 */
package com.raldador.lib.pay;

public interface GLibPayCallback {
	/** payCode 1 paid, 0 not; index is the pay point's index. */
	void onPayResult(int payCode, int index);
}

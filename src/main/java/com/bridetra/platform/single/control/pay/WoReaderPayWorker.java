/*
 * Pay worker for the WoReader channel. startOrder prepares and stores the order from the pay
 * Intent, WoReaderPay.pay is called on the pay activity with the price and order id, and its
 * result finishes the order with the WoReader channel code.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Intent;

import woreader.WoReaderPay;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.PayOrder;

public class WoReaderPayWorker extends BasePayTask {
	@Override
	public void execute(Object... args) {
		Intent it = (Intent) args[0];
		final PayOrder order = startOrder(it, "woreader");
		WoReaderPay.pay(AppContext.getInstance().getPayManager().getPayActivity(), order.getPrice(), order.orderId,
				new WoReaderPay.Listener() {
					@Override
					public void onResult(boolean paid) {
						AppContext.getInstance().getPayManager().finishOrder(order,
								DKOrderPayChannelData.DK_ORDER_CHANNEL_WOREADER, paid);
					}
				});
	}
}

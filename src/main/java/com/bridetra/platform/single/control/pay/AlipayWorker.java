/*
 * Pay worker for the AliPay channel. startOrder prepares and stores the order taken from the pay
 * Intent, AliPay.pay is called on the pay activity with the price and order id, and its result
 * finishes the order with the Alipay channel code.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Intent;

import alipay.AliPay;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.PayOrder;

public class AlipayWorker extends BasePayTask {
	@Override
	public void execute(Object... args) {
		Intent it = (Intent) args[0];
		final PayOrder order = startOrder(it, "alipay");
		AliPay.pay(AppContext.getInstance().getPayManager().getPayActivity(), order.getPrice(), order.orderId,
				new AliPay.Listener() {
					@Override
					public void onResult(boolean paid) {
						AppContext.getInstance().getPayManager().finishOrder(order,
								DKOrderPayChannelData.DK_ORDER_CHANNEL_ALIPAY, paid);
					}
				});
	}
}

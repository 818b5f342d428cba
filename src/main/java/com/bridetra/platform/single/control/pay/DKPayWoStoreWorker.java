/*
 * Pay worker for the WoStore channel. It starts the order from the pay Intent with pay type
 * cu_wostore and calls WoStorePay with the pay code of the view value's pay item, so the value
 * must carry a pay item. The result finishes the order with the WOSTORE channel code.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Intent;

import wostore.WoStorePay;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;

public class DKPayWoStoreWorker extends BasePayTask {
	@Override
	public void execute(Object... args) {
		Intent it = (Intent) args[0];
		ChannelViewValue value = (ChannelViewValue) it.getSerializableExtra("channel_view_value");
		final PayOrder order = startOrder(it, "cu_wostore");
		WoStorePay.pay(AppContext.getInstance().getPayManager().getPayActivity(), value.getPayItem().getPayCode(), order.orderId,
				new WoStorePay.Listener() {
					@Override
					public void onResult(boolean paid) {
						AppContext.getInstance().getPayManager().finishOrder(order,
								DKOrderPayChannelData.DK_ORDER_CHANNEL_WOSTORE, paid);
					}
				});
	}
}

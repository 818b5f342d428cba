/*
 * Base of the pay workers. Each execute receives the pay Intent, and the shared startOrder turns
 * the Intent's order into a stored order with an id before a channel library is called.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Intent;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.net.ChannelSwitch;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.protocol.OrderBuilder;
import com.bridetra.platform.single.util.RandomUtil;

public abstract class BasePayTask {
	public abstract void execute(Object... args);

	/**
	 * Takes the order from the pay view's Intent, gives it an order id and the pay type, stores it
	 * and, when the channel switch is on, sends it to the server.
	 */
	protected PayOrder startOrder(Intent it, String payType) {
		PayOrder order = (PayOrder) it.getSerializableExtra("order");
		// A fresh 15-character random id on every start, so retrying a pay inserts a new order row
		// under a new id.
		order.setOrderId(RandomUtil.randomString(15));
		order.setPayType(payType);
		OrderDao.getInstance(AppContext.getInstance().getContext()).insertOrder(order);
		// When the switch is off, the order is kept only in the device database; in both cases the
		// order is returned and the pay goes on.
		if (ChannelSwitch.isEnabled()) {
			HttpClient.getInstance().request("http://sdk-server.example/standalone/makeOrder", 3,
					OrderBuilder.getInstance().buildOrder(order.payType, order.orderId, order.getPrice(),
							order.productId, "", order.productName, order.productDesc), null);
		}
		return order;
	}
}

/*
 * Holds the one pay in progress. setPayInfo stores the order and its billing data, and launchPay
 * opens the container activity, which registers itself through setPayActivity. Request results
 * reach the activity's view controller through postEvent and postError. Every pay path ends in
 * finishOrder, which builds the order info and hands the result code to the PayController. The
 * stored order and data are replaced only by the next setPayInfo.
 */
package com.bridetra.platform.single.core;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.pay.PayController;
import com.bridetra.platform.single.control.pay.PayDispatcher;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.ui.DKContainerActivity;

/** Holds the pay that GLib asked for and hands events between the pay activity and the controller. */
public class PayManager {
	/**
	 * getPayDispatcher returns this same PayController, so dispatching and result reporting go
	 * through one object.
	 */
	private final PayController payController = new PayController();
	/**
	 * Set by the container activity. postEvent and a paid finishOrder both use it, so they need it
	 * set.
	 */
	private DKContainerActivity payActivity;
	private PayOrder order;
	private DKCMMdoData mdoData;
	private DKCMMMData mmData;
	private DKCMGBData gbData;
	private DKCMYBKData ybkData;

	public void setPayInfo(PayOrder order, DKCMMdoData mdoData, DKCMMMData mmData, DKCMGBData gbData,
			DKCMYBKData ybkData) {
		this.order = order;
		this.mdoData = mdoData;
		this.mmData = mmData;
		this.gbData = gbData;
		this.ybkData = ybkData;
	}

	public PayOrder getOrder() {
		return order;
	}

	public DKCMMdoData getMdoData() {
		return mdoData;
	}

	public DKCMMMData getMmData() {
		return mmData;
	}

	public DKCMGBData getGbData() {
		return gbData;
	}

	public DKCMYBKData getYbkData() {
		return ybkData;
	}

	public PayDispatcher getPayDispatcher() {
		return payController;
	}

	public DKContainerActivity getPayActivity() {
		return payActivity;
	}

	public void setPayActivity(DKContainerActivity payActivity) {
		this.payActivity = payActivity;
	}

	public void launchPay() {
		Activity context = AppContext.getInstance().getContext();
		context.startActivity(new Intent(context, DKContainerActivity.class));
	}

	public void postEvent(PayEventType pet, Object obj, int requestCode) {
		payActivity.getViewController().onPayEvent(pet, obj, requestCode);
	}

	/** Hands a failed request's status to the pay view. */
	public void postError(PayEventType pet, int statusCode, int requestCode) {
		postEvent(pet, Integer.valueOf(statusCode), requestCode);
	}

	/** Reports an order paid (3010) or not (3011); a paid order also closes the pay activity. */
	public void finishOrder(PayOrder order, int payChannel, boolean paid) {
		DKOrderInfoData orderinfo = new DKOrderInfoData();
		orderinfo.setDkOrderPayChannel(payChannel);
		orderinfo.setDkOrderId(order.orderId);
		orderinfo.setDkOrderPrice(order.getPrice());
		orderinfo.setDkOrderProductId(order.productId);
		orderinfo.setDkOrderStatus(paid ? DKOrderStatus.DK_ORDER_STATUS_SUCCESS : DKOrderStatus.DK_ORDER_STATUS_FAIL);
		// Example: a paid Alipay order reports success with DK_ORDER_CHANNEL_ALIPAY and then
		// closes the activity. An unpaid order reports failure and leaves the activity open for
		// another choice.
		payController.onOrderResult(paid ? 3010 : 3011, orderinfo);
		if (paid) {
			payActivity.finish();
		}
	}
}

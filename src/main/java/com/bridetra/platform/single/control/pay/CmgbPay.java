/*
 * Runs one payment through the GameInterface billing library and reports the outcome to the pay
 * dispatcher. execute reads the order and channel data from an Intent, gives the order a random
 * 15-character id, optionally reports it to the server, stores it locally and calls billOrder.
 * GameInterface then answers through CmgbPayCallback, which calls onPaySuccess or onPayFailed.
 * Both outcome methods read the order field set by execute, so execute must run first, and both
 * end by passing an order result to the dispatcher and finishing the pay activity. initSdk sets up
 * GameInterface separately and raises a global flag.
 */
package com.bridetra.platform.single.control.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.core.NetworkState;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.net.ChannelSwitch;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.protocol.OrderBuilder;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.ResUtil;

public class CmgbPay {
	/**
	 * Static and overwritten by every getInstance call, so the shared instance always uses the
	 * activity passed most recently.
	 */
	static Activity activity;
	private PayOrder order;
	private DKCMGBData cmgbData;
	Logger logger = Logger.getLogger(CmgbPay.class.getSimpleName());

	private static CmgbPay instance;

	private CmgbPay(Activity ctx) {
		if (activity == null) {
			activity = ctx;
		}
	}

	/**
	 * Returns one shared instance but rebinds the static activity on each call; billOrder and
	 * initSdk use whichever activity was passed last.
	 */
	public static CmgbPay getInstance(Activity ctx) {
		activity = ctx;
		if (instance == null) {
			instance = new CmgbPay(ctx);
		}
		return instance;
	}

	/**
	 * Builds the server order string with OrderBuilder: the paid form when isSendSMS is true
	 * (after billing succeeds) and the plain form otherwise (before billing), both with an empty
	 * string as the fifth argument. The request has no callback, so its outcome is never seen
	 * here.
	 */
	private void sendOrder(String orderid, boolean isSendSMS) {
		String orderStr = isSendSMS ? OrderBuilder.getInstance().buildPaidOrder(
				order.payType, orderid, order.getPrice(),
				order.productId, "", order.productName, order.productDesc) : OrderBuilder
				.getInstance().buildOrder(order.payType, orderid,
						order.getPrice(), order.productId, "", order.productName,
						order.productDesc);
		HttpClient
				.getInstance().request("http://sdk-server.example/standalone/makeOrder", 3, orderStr, null);
	}

	/**
	 * Chooses the doBilling overload. A non-repeated item uses the boolean useSms form. A repeated
	 * item whose props type is 1, 2 or 4 uses the form that takes the literal 2 and the props
	 * type. Any other repeated item uses the boolean form with repeated set to true. Every path
	 * reports to payCallback.
	 */
	private void billOrder() {
		int billingType = cmgbData.getPropsType();
		if (!cmgbData.isRepeated()) {
			GameInterface.doBilling(activity, cmgbData.isUserSms(), false,
					cmgbData.getBillingIndex(), cmgbData.getCpParam(),
					payCallback);
		} else {
			if (2 == billingType || 1 == billingType || 4 == billingType) {
				GameInterface.doBilling(activity, 2, billingType,
						cmgbData.getBillingIndex(), cmgbData.getCpParam(),
						payCallback);
			} else {
				GameInterface.doBilling(activity, cmgbData.isUserSms(),
						cmgbData.isRepeated(), cmgbData.getBillingIndex(),
						cmgbData.getCpParam(), payCallback);
			}

		}

	}

	/**
	 * Package-visible so CmgbPayCallback can call it. A fresh record id, not the order id, keys
	 * the local records: the pay record is written only while the network is connected, the
	 * operator record always. Result code 3010 reaches the dispatcher before the activity is
	 * finished.
	 */
	final void onPaySuccess() {
		if (ChannelSwitch.isEnabled()) {
			sendOrder(order.orderId, true);
		}
		String orderid = DeviceUtil.createRecordId();
		if (NetworkState.getInstance().isConnected()) {
			OrderDao.getInstance(activity).addPayRecord(orderid,
					"MM", order.getPrice(), false);
		}
		OrderDao.getInstance(activity).addOperatorRecord(orderid, DKSingleSDKSettings.PHONE_MNC,
				order.payType, order.getPrice(), false);
		DKOrderInfoData orderinfo = new DKOrderInfoData();
		orderinfo
				.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB);
		orderinfo.setDkOrderPrice(order.getPrice());
		orderinfo.setDkOrderProductId(order.productId);
		orderinfo.setDkOrderId(order.orderId);
		orderinfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
		AppContext.getInstance().getPayManager().getPayDispatcher()
				.onOrderResult(3010, orderinfo);
		AppContext.getInstance().getPayManager().getPayActivity().finish();
	}

	/**
	 * Reports the order as failed with result code 3011, shows a toast and finishes the pay
	 * activity; order must already be set by execute, or order.orderId throws.
	 */
	public void onPayFailed() {
		DKOrderInfoData orderinfo = new DKOrderInfoData();
		orderinfo
				.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB);
		orderinfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
		orderinfo.setDkOrderId(order.orderId);
		orderinfo.setDkOrderPrice(order.getPrice());
		orderinfo.setDkOrderProductId(order.productId);
		AppContext.getInstance().getPayManager().getPayDispatcher()
				.onOrderResult(3011, orderinfo);
		Toast.makeText(activity,
				ResUtil.getString(activity, "dk_payment_order_failed"),
				Toast.LENGTH_LONG).show();
		AppContext.getInstance().getPayManager().getPayActivity().finish();
	}

	/**
	 * args[0] must be an Intent carrying a PayOrder under order and a ChannelViewValue under
	 * channel_view_value. The id and pay type are set before the optional server report and the
	 * local insert, so both see them; billing starts only after the order is stored.
	 */
	public void execute(Object... args) {
		Intent it = (Intent) args[0];
		order = (PayOrder) it.getSerializableExtra("order");
		cmgbData = ((ChannelViewValue) it
				.getSerializableExtra("channel_view_value")).getGbData();
		// 生成订单号
		final String orderId = RandomUtil.randomString(15);
		order.setOrderId(orderId);
		order.setPayType("gb_sdk");
		if (ChannelSwitch.isEnabled()) {
			sendOrder(orderId, false);
		}
		OrderDao.getInstance(activity).insertOrder(order);
		billOrder();
	}

	/**
	 * With exactly three arguments and a non-null first one, GameInterface is initialized with
	 * them plus two nulls; a null array, any other count, or a null first argument falls back to
	 * the one-argument form. It uses the static activity, so getInstance must have been called
	 * first; the flag is set once either call returns.
	 */
	public void initSdk(String... args) {
		if (args != null && args.length == 3) {
			if (args[0] != null) {
				GameInterface.initializeApp(activity, args[0], args[1], args[2],
						null, null);
			} else {
				GameInterface.initializeApp(activity);
			}
		} else {
			GameInterface.initializeApp(activity);
		}
		DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = true;
	}

	/**
	 * Created with the instance, so every billing call of this shared object reports to the same
	 * callback.
	 */
	private GameInterface.IPayCallback payCallback = new CmgbPayCallback(this);

}

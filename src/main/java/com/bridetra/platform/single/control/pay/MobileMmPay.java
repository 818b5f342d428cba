/*
 * Runs one payment through the Purchase SDK and reports the outcome to the pay dispatcher.
 * initPurchase sets the app info and starts the SDK's init, whose onInitFinish sets a global ready
 * flag. Later, execute reads the order from an Intent, gives it a random 24-character id,
 * optionally reports it to the server, stores it locally and calls startPurchase. The SDK answers
 * through onBillingFinish, which leads to sendSuccess or onPayFailed. All of these read the order
 * and context fields that execute set on the single shared instance.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.core.NetworkState;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.net.ChannelSwitch;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.protocol.OrderBuilder;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MobileMmPay extends BasePayTask implements OnPurchaseListener {
	private static MobileMmPay instance;
	DKCMMMData payInfo;
	Context context;
	PayOrder order;

	private MobileMmPay() {
	}

	public static MobileMmPay getInstance() {
		if (instance == null) {
			instance = new MobileMmPay();
		}
		return instance;
	}

	Purchase purchase;
	public static Map<String, String> paramMap = new HashMap<String, String>();

	/**
	 * Receives the TradeID from the billing result, which becomes the reported order id, while the
	 * server report still uses the local order id. Local records are keyed by a new record id, and
	 * the pay record is written only while connected. Result code 3010 is sent before the activity
	 * is finished.
	 */
	private void sendSuccess(String orderid) {
		if (ChannelSwitch.isEnabled()) {
			sendOrder(order.orderId, true);
		}
		String orderid_sms = DeviceUtil.createRecordId();
		if (NetworkState.getInstance().isConnected()) {
			OrderDao.getInstance(context).addPayRecord(orderid_sms,
					"MM", order.getPrice(), false);
		}
		OrderDao.getInstance(context).addOperatorRecord(orderid_sms, DKSingleSDKSettings.PHONE_MNC,
				order.payType, order.getPrice(), false);
		DKOrderInfoData orderinfo = new DKOrderInfoData();
		orderinfo
				.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP);
		orderinfo.setDkOrderPrice(order.getPrice());
		orderinfo.setDkOrderProductId(order.productId);
		orderinfo.setDkOrderId(orderid);
		orderinfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
		AppContext.getInstance().getPayManager().getPayDispatcher()
				.onOrderResult(3010, orderinfo);
		AppContext.getInstance().getPayManager().getPayActivity().finish();
	}

	/**
	 * Uses the paid order form after a successful billing and the plain form before billing. The
	 * request has no callback.
	 */
	private void sendOrder(String orderid, boolean isSendSMS) {
		String orderStr = isSendSMS ? OrderBuilder.getInstance().buildPaidOrder(
				order.payType, orderid, order.getPrice(),
				order.productId, "", order.productName, order.productDesc) : OrderBuilder.getInstance()
				.buildOrder(order.payType, orderid, order.getPrice(), order.productId,
						"", order.productName, order.productDesc);
		HttpClient
				.getInstance().request("http://sdk-server.example/standalone/makeOrder", 3, orderStr, null);
	}

	/**
	 * Billing starts only after onInitFinish has set MOBILE_MM_INIT_IS_OK; otherwise the order is
	 * reported as failed at once. A skin index of 1, 2 or 3 goes to the three-argument setAppInfo,
	 * and any other value uses the two-argument form. The order call runs on the pay activity with
	 * this object as the listener, so onBillingFinish returns here.
	 */
	private void startPurchase() {
		purchase = Purchase.getInstance();
		if (DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK) {
			final int skinIndex = payInfo.getSKIN();
			try {
				if (skinIndex == 1 || skinIndex == 2 || skinIndex == 3) {
					purchase.setAppInfo(payInfo.getMMid(),
							payInfo.getMMkey(), skinIndex);
				} else {
					purchase.setAppInfo(payInfo.getMMid(),
							payInfo.getMMkey());
				}
				purchase
						.order(
								AppContext.getInstance().getPayManager().getPayActivity(),
								payInfo.getPaycode(), 
								1,
								payInfo.getUserdata(), // 透传参数
								false, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			onPayFailed();
		}
	}

	/**
	 * Sets the app info before init. init reports to this listener, whose onInitFinish raises the
	 * flag that startPurchase checks; if either step throws, the exception is only printed and the
	 * flag stays unset.
	 */
	public void initPurchase(Context context, String id, String key) {
		Purchase m_instance = Purchase.getInstance();
		// 初始化计费代码，设置计费密钥
		try {
			m_instance.setAppInfo(id, key);
			m_instance.init(context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * args[0] must be an Intent with a PayOrder under order and a ChannelViewValue under
	 * channel_view_value. context is set to the pay activity before saveOrder, whose DAO call
	 * needs it.
	 */
	@Override
	public void execute(Object... args) {
		Intent it = (Intent) args[0];
		order = (PayOrder) it.getSerializableExtra("order");
		payInfo = ((ChannelViewValue) it
				.getSerializableExtra("channel_view_value")).getMmData();
		final String orderid_mm = RandomUtil.randomString(24);
		order.setOrderId(orderid_mm);
		order.setPayType("MM");
		context = AppContext.getInstance().getPayManager().getPayActivity();
		if (ChannelSwitch.isEnabled()) {
			sendOrder(orderid_mm, false);
		}
		// 存本地缓存
		saveOrder(order);
		startPurchase();

	}

	/**
	 * True unless insertOrder returns -1. execute ignores the result, so the purchase proceeds
	 * even if storing the order fails.
	 */
	public boolean saveOrder(PayOrder order) {
		return OrderDao.getInstance(context).insertOrder(order) != -1;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	/**
	 * Needs order from execute; it reports result code 3011 with the CMMM_CP channel, shows a
	 * toast and finishes the pay activity.
	 */
	public void onPayFailed() {
		DKOrderInfoData orderinfo = new DKOrderInfoData();
		orderinfo
				.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP);
		orderinfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
		orderinfo.setDkOrderId(order.orderId);
		orderinfo.setDkOrderPrice(order.getPrice());
		orderinfo.setDkOrderProductId(order.productId);
		AppContext.getInstance().getPayManager().getPayDispatcher()
				.onOrderResult(3011, orderinfo);
		Toast.makeText(context,
				ResUtil.getString(context, "dk_payment_order_failed"),
				Toast.LENGTH_LONG).show();
		AppContext.getInstance().getPayManager().getPayActivity().finish();
	}

	/**
	 * Codes 1030000, 1020000 and 1090003 count as success; any other code fails with the SDK's
	 * reason text. On success, each optional result field is appended to sb when non-blank, and
	 * TradeID goes to sendSuccess, so a result without TradeID reports a null order id.
	 */
	@Override
	public void onBillingFinish(String code, HashMap result) {
		StringBuilder sb = new StringBuilder("");
		sb.append("订购结果：");
		if ("1030000".equalsIgnoreCase(code)
				|| "1020000".equalsIgnoreCase(code)
				|| "1090003".equalsIgnoreCase(code)) {
			sb.append("订购成功");
			if (result != null) {
				String leftDay = (String) result.get("LeftDay");
				if (leftDay != null && leftDay.trim().length() != 0) {
					sb.append(",剩余时间 ： ").append(leftDay);
				}
				String OrderID = (String) result.get("OrderId");
				if (OrderID != null && OrderID.trim().length() != 0) {
					sb.append(",OrderID ： ").append(OrderID);
				}
				String Paycode = (String) result.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0) {
					sb.append(",Paycode:").append(Paycode);
				}
				String TradeId = (String) result.get("TradeID");
				if (TradeId != null && TradeId.trim().length() != 0) {
					sb.append(",tradeID:").append(TradeId);
				}

				String OrderType = (String) result.get("OrderType");
				if (TradeId != null && TradeId.trim().length() != 0) {
					sb.append(",ORDERTYPE:").append(OrderType);
				}
				// 计费成功
				sendSuccess(TradeId);
			}
		} else {
			sb.append("订购失败:").append(Purchase.getReason(code));
			// 计费失败
			onPayFailed();
		}
	}

	/**
	 * The flag is set whatever code the SDK returns, so startPurchase treats any finished init as
	 * ready.
	 */
	@Override
	public void onInitFinish(String code) {
		// 初始化结束
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = true;
	}

	@Override
	public void onQueryFinish(String code, HashMap result) {

	}

	@Override
	public void onUnsubscribeFinish(String code) {

	}

}

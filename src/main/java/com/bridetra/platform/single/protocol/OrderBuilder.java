/*
 * Turns order and result fields into JSON strings through one helper, json, which takes
 * alternating keys and values. Both order bodies go through order and differ only in the paid
 * flag. channelId is always taken from DKSingleSDKSettings.SDK_CHANNELID, which GLib.onCreate
 * fills from the config. A null value is removed by org.json's put, so a missing field is absent
 * from the JSON rather than sent as null.
 */
package com.bridetra.platform.single.protocol;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON bodies that go to the SDK server and the pay result that goes to the game. */
public class OrderBuilder {
	private static final OrderBuilder instance = new OrderBuilder();

	public static OrderBuilder getInstance() {
		return instance;
	}

	public String buildOrder(String payType, String orderId, String price, String productId, String extra,
			String productName, String productDesc) {
		return order(payType, orderId, price, productId, extra, productName, productDesc, false);
	}

	public String buildPaidOrder(String payType, String orderId, String price, String productId, String extra,
			String productName, String productDesc) {
		return order(payType, orderId, price, productId, extra, productName, productDesc, true);
	}

	private String order(String payType, String orderId, String price, String productId, String extra,
			String productName, String productDesc, boolean paid) {
		// paid goes out as a JSON boolean, not a string.
		return json("payType", payType, "orderId", orderId, "price", price, "productId", productId, "extra", extra,
				"productName", productName, "productDesc", productDesc, "channelId",
				DKSingleSDKSettings.SDK_CHANNELID, "paid", paid);
	}

	/** info may be null: the result then carries the code alone. */
	public String buildPayResult(int code, DKOrderInfoData info) {
		if (info == null) {
			return json("code", code);
		}
		return json("code", code, "orderId", info.getDkOrderId(), "productId", info.getDkOrderProductId(), "price",
				info.getDkOrderPrice(), "payChannel", info.getDkOrderPayChannel(), "status", info.getDkOrderStatus());
	}

	public String buildCardPay(String orderId, String cardNo, String cardPwd, String price) {
		return json("orderId", orderId, "cardNo", cardNo, "cardPwd", cardPwd, "price", price);
	}

	/**
	 * keysAndValues must have an even length with a String at every even index; for example,
	 * json("code", 3010) gives {"code":3010}.
	 */
	private static String json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			// Rethrown unchecked so that callers need no try block.
			throw new IllegalArgumentException(e);
		}
		return o.toString();
	}
}

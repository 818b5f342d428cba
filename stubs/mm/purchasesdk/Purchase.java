package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

import standin.NextPayment;

/**
 * Stand-in for China Mobile's MM purchase SDK, which can't be had here: the called members only.
 * init answers onInitFinish; an order answers unpaid unless a test's own call of
 * NextPayment.succeed("mm") made the next payment succeed.
 */
public class Purchase {
	static final String PAID = "1030000";
	static final String UNPAID = "1040000";
	private static Purchase instance;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void setAppInfo(String appId, String appKey, int skin) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish("100");
	}

	public void order(Context context, String paycode, int count, String userdata, boolean nextTime,
			OnPurchaseListener listener) {
		if (NextPayment.take("mm")) {
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", paycode);
			result.put("TradeID", UUID.randomUUID().toString());
			listener.onBillingFinish(PAID, result);
		} else {
			listener.onBillingFinish(UNPAID, null);
		}
	}

	public static String getReason(String code) {
		return PAID.equals(code) ? "订购成功" : "未付费";
	}
}

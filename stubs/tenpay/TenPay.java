package tenpay;

import android.app.Activity;

import standin.NextPayment;

/**
 * Stand-in for the Tencent pay SDK, which can't be had here: one pay call and its listener. It
 * answers unpaid unless a test's own call of NextPayment.succeed("tenpay") made the next payment succeed.
 */
public class TenPay {
	public interface Listener {
		void onResult(boolean paid);
	}

	public static void pay(Activity activity, String price, String orderId, Listener listener) {
		listener.onResult(NextPayment.take("tenpay"));
	}
}

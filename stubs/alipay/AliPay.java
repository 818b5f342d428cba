package alipay;

import android.app.Activity;

import standin.NextPayment;

/**
 * Stand-in for the Alipay pay SDK, which can't be had here: one pay call and its listener. It
 * answers unpaid unless a test's own call of NextPayment.succeed("alipay") made the next payment succeed.
 */
public class AliPay {
	public interface Listener {
		void onResult(boolean paid);
	}

	public static void pay(Activity activity, String price, String orderId, Listener listener) {
		listener.onResult(NextPayment.take("alipay"));
	}
}

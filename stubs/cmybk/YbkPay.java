package cmybk;

import android.app.Activity;

import standin.NextPayment;

/**
 * Stand-in for the China Mobile YBK pay SDK, which can't be had here: one pay call and its listener. It
 * answers unpaid unless a test's own call of NextPayment.succeed("ybk") made the next payment succeed.
 */
public class YbkPay {
	public interface Listener {
		void onResult(boolean paid);
	}

	public static void pay(Activity activity, String payCode, String orderId, Listener listener) {
		listener.onResult(NextPayment.take("ybk"));
	}
}

package cn.cmgame.billing.api;

import android.app.Activity;

import standin.NextPayment;

/**
 * Stand-in for China Mobile's game-base billing SDK, which can't be had here: the called members
 * only. Billing answers unpaid (2) unless a test's own call of NextPayment.succeed("gb") made the
 * next payment succeed (1).
 */
public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String resultInfo, Object billingIndex);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void initializeApp(Activity activity, String gameName, String cpName, String tel,
			String extra, String listener) {
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		answer(billingIndex, callback);
	}

	public static void doBilling(Activity activity, int useSms, int propsType, String billingIndex,
			String cpParam, IPayCallback callback) {
		answer(billingIndex, callback);
	}

	private static void answer(String billingIndex, IPayCallback callback) {
		boolean paid = NextPayment.take("gb");
		callback.onResult(paid ? 1 : 2, paid ? "paid" : "unpaid", billingIndex);
	}
}

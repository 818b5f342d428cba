package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the MM purchase SDK's listener, which can't be had here (see Purchase). */
public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String code, HashMap result);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap result);

	void onUnsubscribeFinish(String code);
}

/*
 * Pay screen for the order that PayManager holds, which GLib.GLibPay.pay stores. onCreate
 * registers this activity as PayManager's pay activity and asks PayChannelSelector for a view
 * using the order's product id, its price and the four carrier data objects. It shows the chosen
 * view through its own PayViewController. View events leave through dispatch to PayManager's
 * dispatcher.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.control.pay.PayChannelSelector;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.core.PayManager;
import com.bridetra.platform.single.model.PayOrder;

/** The pay screen: shows the pay view that the channel choice gives for the order. */
public class DKContainerActivity extends Activity {
	private PayViewController viewController;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayManager payManager = AppContext.getInstance().getPayManager();
		payManager.setPayActivity(this);
		viewController = new PayViewController(this);
		// getOrder must not be null here: the order has to be stored in PayManager before this
		// screen starts, or order.productId throws.
		PayOrder order = payManager.getOrder();
		viewController.show(new PayChannelSelector().createPayRequest(order.productId, order.getPrice(),
				payManager.getMdoData(), payManager.getMmData(), payManager.getGbData(), payManager.getYbkData(), null));
	}

	public PayViewController getViewController() {
		return viewController;
	}

	public void dispatch(PayViewController vc, PayEventType pet, Object obj, int requestCode) {
		AppContext.getInstance().getPayManager().getPayDispatcher().dispatch(vc, pet, obj, requestCode);
	}

	public void showLoading() {
		// Only the most recent dialog is kept, and dismissLoading closes that one.
		loading = ProgressDialog.show(this, null, "正在处理，请稍候...");
	}

	public void dismissLoading() {
		// loading is null until showLoading has run, so calling dismissLoading first does nothing.
		if (loading != null) {
			loading.dismiss();
		}
	}
}

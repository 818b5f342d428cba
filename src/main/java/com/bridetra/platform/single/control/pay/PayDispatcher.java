/*
 * Sets the contract between pay workers and the controller: setCallback starts a flow, dispatch
 * routes pay events, and onOrderResult receives each finished order with its result code;
 * PayController leaves reset empty.
 */
package com.bridetra.platform.single.control.pay;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.item.DKOrderInfoData;

public interface PayDispatcher {
	void reset();

	void setCallback(int requestType, IDKSDKCallBack callback);

	void onOrderResult(int what, DKOrderInfoData orderinfo);

	void dispatch(PayViewController vc, PayEventType pet, Object obj, int requestCode);
}

/*
 * Handles the button of the failure dialog that PayController.onOrderResult shows. On click it
 * builds the pay-result string from the stored code and order, dismisses the controller's dialog
 * and finishes the pay activity. Only then does it pass the string to the controller's callback,
 * which onOrderResult had checked was non-null.
 */
package com.bridetra.platform.single.control.pay;

import android.app.Activity;
import android.view.View;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.protocol.OrderBuilder;

class DialogClickListener implements View.OnClickListener {
    final PayController owner;
    private final int code;
    private final DKOrderInfoData orderData;
    private final Activity activity;

    DialogClickListener (PayController owner, int code, DKOrderInfoData orderData, Activity activity) {
        this.owner = owner;
        this.code = code;
        this.orderData = orderData;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        String resultStr = OrderBuilder.getInstance().buildPayResult(code, orderData);
        owner.dialog.dismiss();
        activity.finish();
        owner.callback.onResponse(resultStr);
    }
}

/*
 * Maps the GameInterface billing result onto CmgbPay's outcome methods: result code 1 calls
 * onPaySuccess, and every other code, including 2, calls onPayFailed. The owner's logger records
 * each code first.
 */
package com.bridetra.platform.single.control.pay;

import cn.cmgame.billing.api.GameInterface;

class CmgbPayCallback implements GameInterface.IPayCallback {
    final CmgbPay owner;

    CmgbPayCallback(CmgbPay owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, String resultInfo, Object billingIndex) {
        owner.logger.debug("china mobile base pay resultCode is " + resultCode);
        switch (resultCode) {
            case 1:
                owner.onPaySuccess();
                break;
            case 2:
                owner.onPayFailed();
                break;
            default:
                owner.onPayFailed();
                break;
        }
    }
}

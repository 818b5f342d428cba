/*
 * Sends one pay SMS for the order in the pay Intent and finishes the order when the platform
 * reports the send result. confirmSend takes the text and number from the view value's mdo data,
 * or else from its pay item through PayRequestBuilder. It then stores the order, registers a
 * one-shot receiver for the sent action, and gives SmsManager a PendingIntent that broadcasts that
 * action.
 */
package com.bridetra.platform.single.control.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.RandomUtil;

/** Sends the pay SMS of the chosen channel; the sent result finishes the order. */
public class SmsPayWorker {
	/**
	 * The action of the sent PendingIntent; the receiver is registered for exactly this action.
	 */
	static final String ACTION_SMS_SENT = "com.bridetra.platform.single.SMS_SENT";

	public void confirmSend(Object obj, int requestCode) {
		Intent it = (Intent) obj;
		final PayOrder order = (PayOrder) it.getSerializableExtra("order");
		final ChannelViewValue value = (ChannelViewValue) it.getSerializableExtra("channel_view_value");
		DKCMMdoData mdoData = value.getMdoData();
		String content;
		String number;
		// With mdo data, the order gets a new 15-character id and the text and number come from
		// that data. Otherwise PayRequestBuilder writes the text into sb, and the number is the
		// pay item's pay code.
		if (mdoData != null) {
			order.setOrderId(RandomUtil.randomString(15));
			content = mdoData.getPayData();
			number = mdoData.getPayCode();
		} else {
			StringBuilder sb = new StringBuilder();
			new PayRequestBuilder().execute(value.getPayItem(), order, sb);
			content = sb.toString();
			number = value.getPayItem().getPayCode();
		}
		// The pay type is the view value's channel name, set before the order is stored.
		order.setPayType(value.getChannel());
		Activity activity = AppContext.getInstance().getPayManager().getPayActivity();
		OrderDao.getInstance(activity).insertOrder(order);
		// Registered on the application context before the send starts. The receiver unregisters
		// itself on its first broadcast, so each send finishes its order once.
		activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				// Only RESULT_OK counts as paid. A paid send also adds an operator record with the
				// carrier type and price, which OrderDao.sumAmount later totals.
				boolean paid = getResultCode() == Activity.RESULT_OK;
				if (paid) {
					OrderDao.getInstance(context).addOperatorRecord(DeviceUtil.createRecordId(),
							DKSingleSDKSettings.PHONE_MNC, value.getChannel(), order.getPrice(), false);
				}
				AppContext.getInstance().getPayManager().finishOrder(order,
						DKOrderPayChannelData.DK_ORDER_CHANNEL_SMS, paid);
			}
		}, new IntentFilter(ACTION_SMS_SENT));
		// The request code keeps the PendingIntents of different requests apart. With the same
		// code and an equal Intent, getBroadcast returns the existing one.
		PendingIntent sent = PendingIntent.getBroadcast(activity, requestCode, new Intent(ACTION_SMS_SENT), 0);
		SmsManager.getDefault().sendTextMessage(number, null, content, sent, null);
	}
}

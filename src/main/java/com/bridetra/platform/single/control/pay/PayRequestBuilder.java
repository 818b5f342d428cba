/*
 * Builds the comma-separated pay request text for an order and writes it into a StringBuilder
 * supplied by the caller. execute splits the channel's pay params into partner id, item code, key
 * and extra info, makes a request number of FCG plus six random characters, and then calls
 * buildRequestString. That step sets the order's id and appends partner id, item code, order id,
 * timestamp, signature and extra info. The fields carry state between the two steps, so each
 * execute overwrites whatever the last one left.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelConfig;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.Digest;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.PadUtil;
import com.bridetra.platform.single.util.RandomUtil;

/*支付请求内容构造器*/
public class PayRequestBuilder extends BasePayTask {

	Context context;
	String separator = ",";
	ChannelConfig payItem = null;
	PayOrder order = null;
	String requestNo = "";
	String partnerId = "";
	String itemCode = "";
	String channelKey = "";
	String extraInfo = "";
	String timestamp = "";
	String signature = "";
	StringBuilder requestBuffer = null;

	/**
	 * Concatenates partner id, item code, the order id (passed as requestNo), timestamp and key in
	 * that order, hashes the bytes, and keeps the last 16 characters of the hash.
	 */
	private String buildSign(String partnerId, String requestNo,
			String itemCode, String timestamp, String key) {
		StringBuilder sb = new StringBuilder();
		String retSign = "";
		sb.append(partnerId).append(itemCode).append(requestNo)
				.append(timestamp).append(key);
		retSign = Digest.hash(sb.toString().getBytes(), false);
		return retSign.substring(retSign.length() - 16, retSign.length());
	}

	private void buildRequestString() {
		// The order id is the request number, app code and SDK channel id, padded to widths 9, 5
		// and 6. It replaces the order's id.
		StringBuffer reqNoBuffer = new StringBuffer(PadUtil.pad(requestNo, 9));
		reqNoBuffer.append(PadUtil.pad(order.appCode, 5));
		reqNoBuffer.append(PadUtil.pad(DKSingleSDKSettings.SDK_CHANNELID, 6));
		order.setOrderId(reqNoBuffer.toString());

		// Formatted with the pattern mmss; the same value goes into both the signature and the
		// request text, so they stay consistent.
		timestamp = DeviceUtil.formatDate("mmss");
		signature = buildSign(partnerId, order.getOrderId(), itemCode, timestamp,
				channelKey);

		requestBuffer.append(partnerId).append(separator)
				.append(itemCode).append(separator).append(order.getOrderId())
				.append(separator).append(timestamp).append(separator)
				.append(signature).append(separator).append(extraInfo);
	}

	@Override
	public void execute(Object... args) {
		context = AppContext.getInstance().getPayManager().getPayActivity();
		payItem = (ChannelConfig) args[0];
		order = (PayOrder) args[1];
		// The caller's builder is appended to and never cleared, so it should arrive empty.
		requestBuffer = (StringBuilder) args[2];
		
		requestNo = "FCG" + RandomUtil.randomString(6);
		// Pay params need at least four comma-separated parts; fewer throws
		// ArrayIndexOutOfBoundsException, and because split drops trailing empty parts, a value
		// ending in an empty extra-info field also throws.
		String[] buf = payItem.getPayParams().split(separator);
		partnerId = buf[0];
		itemCode = buf[1];
		channelKey = buf[2];
		extraInfo = buf[3];
		
		buildRequestString();
	}
}

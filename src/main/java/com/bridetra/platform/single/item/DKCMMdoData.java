/*
 * Serializable mdo data stored by PayManager.setPayInfo. When a view value carries it,
 * SmsPayWorker uses it in place of a pay item, sending getPayData as the text to getPayCode. Only
 * channelNum can change after construction.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/** China Mobile mdo SMS data: payData is sent to payCode. */
public class DKCMMdoData implements Serializable {
	private final String productId;
	private final String price;
	private final String payCode;
	private final String payData;
	private String channelNum;

	public DKCMMdoData(String productId, String price, String payCode, String payData, String channelNum) {
		this.productId = productId;
		this.price = price;
		this.payCode = payCode;
		this.payData = payData;
		this.channelNum = channelNum;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayData() {
		return payData;
	}

	public String getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}
}

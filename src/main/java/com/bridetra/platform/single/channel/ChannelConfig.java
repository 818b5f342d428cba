/*
 * Immutable, serializable record of one pay item: its price, pay code, pay parameters and the name
 * of its channel. ChannelData fills it from the shipped channel data, and SMS pay reads its pay
 * code.
 */
package com.bridetra.platform.single.channel;

import java.io.Serializable;

public class ChannelConfig implements Serializable {
	private final String price;
	private final String payCode;
	private final String payParams;
	private final String channel;

	public ChannelConfig(String price, String payCode, String payParams, String channel) {
		this.price = price;
		this.payCode = payCode;
		this.payParams = payParams;
		this.channel = channel;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayParams() {
		return payParams;
	}
}

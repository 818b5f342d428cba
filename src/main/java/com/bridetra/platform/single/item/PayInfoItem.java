/*
 * Immutable record of the server's pay info for one product: all five values are set once in the
 * constructor and only read afterwards. Price and channel stay strings as given, and nothing here
 * parses or checks them.
 */
package com.bridetra.platform.single.item;

/** The server's pay info for a product, price and carrier. */
public class PayInfoItem {
	private final String productId;
	private final String price;
	private final String channel;
	private final String payCode;
	private final String payData;

	public PayInfoItem(String productId, String price, String channel, String payCode, String payData) {
		this.productId = productId;
		this.price = price;
		this.channel = channel;
		this.payCode = payCode;
		this.payData = payData;
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	public String getChannel() {
		return channel;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayData() {
		return payData;
	}
}

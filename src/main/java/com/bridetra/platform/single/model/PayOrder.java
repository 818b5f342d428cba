/*
 * The order the game asks to pay, built by GLib.GLibPay.pay from its config and stored in
 * PayManager. DKContainerActivity reads productId and price from it to choose the pay view. Price
 * is fixed at construction, while orderId and payType stay null until their setters run.
 */
package com.bridetra.platform.single.model;

import java.io.Serializable;

public class PayOrder implements Serializable {
	public String payType;
	public String orderId;
	public String productId;
	public String productName;
	public String productDesc;
	public String appCode;
	private final String price;

	public PayOrder(String productId, String productName, String productDesc, String price, String appCode) {
		this.productId = productId;
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
		this.appCode = appCode;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}

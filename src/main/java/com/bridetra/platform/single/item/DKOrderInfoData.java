/*
 * Mutable holder for one finished order: pay channel, price, product id, order id and status.
 * OrderBuilder.buildPayResult copies every field into the pay result JSON. A field left unset goes
 * out as 0 if it is an int, or is left out if it is a null string.
 */
package com.bridetra.platform.single.item;

public class DKOrderInfoData {
	/**
	 * Nothing here checks that the value is one of the DKOrderPayChannelData codes, 1 to 10.
	 */
	private int dkOrderPayChannel;
	private String dkOrderPrice;
	private String dkOrderProductId;
	private String dkOrderId;
	/**
	 * Compared against the DKOrderStatus codes; it is 0 until set, which matches neither of them.
	 */
	private int dkOrderStatus;

	public int getDkOrderPayChannel() {
		return dkOrderPayChannel;
	}

	public void setDkOrderPayChannel(int dkOrderPayChannel) {
		this.dkOrderPayChannel = dkOrderPayChannel;
	}

	public String getDkOrderPrice() {
		return dkOrderPrice;
	}

	public void setDkOrderPrice(String dkOrderPrice) {
		this.dkOrderPrice = dkOrderPrice;
	}

	public String getDkOrderProductId() {
		return dkOrderProductId;
	}

	public void setDkOrderProductId(String dkOrderProductId) {
		this.dkOrderProductId = dkOrderProductId;
	}

	public String getDkOrderId() {
		return dkOrderId;
	}

	public void setDkOrderId(String dkOrderId) {
		this.dkOrderId = dkOrderId;
	}

	public int getDkOrderStatus() {
		return dkOrderStatus;
	}

	public void setDkOrderStatus(int dkOrderStatus) {
		this.dkOrderStatus = dkOrderStatus;
	}
}

/*
 * Serializable holder of a single pay code, stored by PayManager.setPayInfo.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/** China Mobile YBK billing data of one pay point. */
public class DKCMYBKData implements Serializable {
	private final String payCode;

	public DKCMYBKData(String payCode) {
		this.payCode = payCode;
	}

	public String getPayCode() {
		return payCode;
	}
}

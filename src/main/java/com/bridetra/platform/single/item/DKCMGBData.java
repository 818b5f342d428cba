/*
 * Immutable, serializable billing data for the GB view, stored by PayManager.setPayInfo. It holds
 * two flags, a props type number, a billing index and a parameter string, each read through its
 * getter. Being Serializable lets it travel in Intent extras.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/** China Mobile game-base billing data of one pay point. */
public class DKCMGBData implements Serializable {
	private final boolean userSms;
	private final boolean repeated;
	private final int propsType;
	private final String billingIndex;
	private final String cpParam;

	public DKCMGBData(boolean userSms, boolean repeated, int propsType, String billingIndex, String cpParam) {
		this.userSms = userSms;
		this.repeated = repeated;
		this.propsType = propsType;
		this.billingIndex = billingIndex;
		this.cpParam = cpParam;
	}

	public boolean isUserSms() {
		return userSms;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public int getPropsType() {
		return propsType;
	}

	public String getBillingIndex() {
		return billingIndex;
	}

	public String getCpParam() {
		return cpParam;
	}
}

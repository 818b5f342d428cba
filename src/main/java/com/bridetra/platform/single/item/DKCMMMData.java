/*
 * Immutable, serializable billing data for the MM view, stored by PayManager.setPayInfo. It holds
 * an id, a key, a pay code, user data and an int skin value, each read through its getter.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/** China Mobile MM billing data of one pay point. */
public class DKCMMMData implements Serializable {
	private final String MMid;
	private final String MMkey;
	private final String paycode;
	private final String userdata;
	private final int SKIN;

	public DKCMMMData(String MMid, String MMkey, String paycode, String userdata, int SKIN) {
		this.MMid = MMid;
		this.MMkey = MMkey;
		this.paycode = paycode;
		this.userdata = userdata;
		this.SKIN = SKIN;
	}

	public String getMMid() {
		return MMid;
	}

	public String getMMkey() {
		return MMkey;
	}

	public String getPaycode() {
		return paycode;
	}

	public String getUserdata() {
		return userdata;
	}

	public int getSKIN() {
		return SKIN;
	}
}

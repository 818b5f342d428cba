/*
 * Serializable result of PayChannelSelector.createPayRequest. It holds the view type that
 * PayViewController shows, compared against its VT_ constants, plus the chosen channel name, that
 * channel's config and the carrier data objects. It is a plain bean: nothing here keeps the fields
 * consistent with each other.
 */
package com.bridetra.platform.single.ui.channel;

import java.io.Serializable;

import com.bridetra.platform.single.channel.ChannelConfig;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;

/** The pay view that PayChannelSelector chose, with the channel and its pay data. */
public class ChannelViewValue implements Serializable {
	private int viewType;
	/**
	 * The channel name also used in limit keys and order records; the tests see "MM", "cm_sms" and
	 * "ct_sms".
	 */
	private String channel;
	/**
	 * Config of the chosen channel; the tests read its pay code, for example "WO1001" for the
	 * server's major channel.
	 */
	private ChannelConfig payItem;
	/**
	 * Kept apart from payItem: the tests check it on the no-SIM other view, and nothing here ties
	 * the two together.
	 */
	private boolean hasPayItem;
	private DKCMMdoData mdoData;
	private DKCMMMData mmData;
	private DKCMGBData gbData;
	private DKCMYBKData ybkData;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public ChannelConfig getPayItem() {
		return payItem;
	}

	public void setPayItem(ChannelConfig payItem) {
		this.payItem = payItem;
	}

	public boolean isHasPayItem() {
		return hasPayItem;
	}

	public void setHasPayItem(boolean hasPayItem) {
		this.hasPayItem = hasPayItem;
	}

	public DKCMMdoData getMdoData() {
		return mdoData;
	}

	public void setMdoData(DKCMMdoData mdoData) {
		this.mdoData = mdoData;
	}

	public DKCMMMData getMmData() {
		return mmData;
	}

	public void setMmData(DKCMMMData mmData) {
		this.mmData = mmData;
	}

	public DKCMGBData getGbData() {
		return gbData;
	}

	public void setGbData(DKCMGBData gbData) {
		this.gbData = gbData;
	}

	public DKCMYBKData getYbkData() {
		return ybkData;
	}

	public void setYbkData(DKCMYBKData ybkData) {
		this.ybkData = ybkData;
	}
}

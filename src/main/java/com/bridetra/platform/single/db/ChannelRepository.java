/*
 * Filters the shipped channels to those that offer a pay item at a given price, keeping their file
 * order. The price must match as an exact string, so "1" and "1.00" differ.
 */
package com.bridetra.platform.single.db;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelRepository {
	private final Context context;

	private ChannelRepository(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new, stateless repository on each call; the data itself is cached in ChannelData.
	 */
	public static ChannelRepository getInstance(Context context) {
		return new ChannelRepository(context);
	}

	/** The channels, in their order, that have a pay item at this price. */
	public List<ChannelInfo> queryChannels(String price) {
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		for (ChannelInfo info : ChannelData.channels(context)) {
			if (info.payItems.containsKey(price)) {
				list.add(info);
			}
		}
		return list;
	}
}

/*
 * Names one pay channel and holds its pay items. ChannelData fills the items, and the repositories
 * look them up by exact price string.
 */
package com.bridetra.platform.single.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelInfo {
	private final String channelName;
	/** Pay items by price. */
	public Map<String, ChannelConfig> payItems = new HashMap<String, ChannelConfig>();

	public ChannelInfo(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelName() {
		return channelName;
	}
}

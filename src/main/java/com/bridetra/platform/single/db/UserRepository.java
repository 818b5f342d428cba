/*
 * Finds, among the parsed channels in file order, the first one whose name equals the smsChannel
 * entry of the shipped data. PayViewController uses it for the SMS entry of its channel list.
 */
package com.bridetra.platform.single.db;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelInfo;

public class UserRepository {
	private final Context context;

	private UserRepository(Context context) {
		this.context = context;
	}

	public static UserRepository getInstance(Context context) {
		return new UserRepository(context);
	}

	/** The SMS channel that the other-payment view offers, or null. */
	public ChannelInfo getSmsChannelInfo() {
		String name = ChannelData.get(context).optString("smsChannel");
		for (ChannelInfo info : ChannelData.channels(context)) {
			if (info.getChannelName().equals(name)) {
				return info;
			}
		}
		return null;
	}
}

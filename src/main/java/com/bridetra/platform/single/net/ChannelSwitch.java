/*
 * Reads the channel switch preference fresh on every call, so a stored change takes effect at
 * once; any other stored value, such as 0, turns the switch off.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.util.PrefUtil;

public class ChannelSwitch {
	/** On when dk_flag_channel_switch is unset (-1) or 1. */
	public static boolean isEnabled() {
		int flag = PrefUtil.getInstance(AppContext.getInstance().getContext()).getInt("dk_flag_channel_switch", -1);
		return flag == -1 || flag == 1;
	}
}

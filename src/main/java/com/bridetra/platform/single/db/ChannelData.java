/*
 * Loads dk_channels.json from the assets once and caches the parsed object for the process.
 * ChannelRepository, ConfigRepository and UserRepository all read it through get. channels builds
 * a fresh ChannelInfo list from its channels array on every call.
 */
package com.bridetra.platform.single.db;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelConfig;
import com.bridetra.platform.single.channel.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Reads the shipped channel data, assets/dk_channels.json, for the three repositories. */
class ChannelData {
	private static JSONObject data;

	/**
	 * Synchronized so that only one thread parses. A read or parse failure becomes an
	 * IllegalStateException and leaves data null, so the next call tries again.
	 */
	static synchronized JSONObject get(Context context) {
		if (data == null) {
			try {
				InputStream in = context.getAssets().open("dk_channels.json");
				// The \A delimiter makes next return the whole stream as one token.
				data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("dk_channels.json", e);
			}
		}
		return data;
	}

	/** The channels in their order, each with its pay items by price. */
	static List<ChannelInfo> channels(Context context) {
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		JSONArray channels = get(context).optJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.optJSONObject(i);
			ChannelInfo info = new ChannelInfo(channel.optString("name"));
			JSONArray items = channel.optJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.optJSONObject(j);
				// Items are keyed by their price string, so when two items in one channel share a
				// price, only the later one is kept.
				info.payItems.put(item.optString("price"), new ChannelConfig(item.optString("price"),
						item.optString("payCode"), item.optString("payParams"), info.getChannelName()));
			}
			list.add(info);
		}
		return list;
	}
}

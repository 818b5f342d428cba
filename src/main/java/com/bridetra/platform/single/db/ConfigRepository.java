/*
 * Looks up the payInfo rows of the shipped channel data and turns the first row that matches
 * product id, price and carrier type into a PayInfoItem.
 */
package com.bridetra.platform.single.db;

import android.content.Context;

import com.bridetra.platform.single.item.PayInfoItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigRepository {
	private final Context context;

	private ConfigRepository(Context context) {
		this.context = context;
	}

	public static ConfigRepository getInstance(Context context) {
		return new ConfigRepository(context);
	}

	/** The server's pay info for a product at a price on a carrier type, or null. */
	public PayInfoItem queryPayInfo(String productId, String price, String mnc) {
		JSONArray rows = ChannelData.get(context).optJSONArray("payInfo");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			// All three fields compare as exact strings. When several rows match, the earliest one
			// wins; when none match, the method returns null.
			if (row.optString("productId").equals(productId) && row.optString("price").equals(price)
					&& row.optString("mnc").equals(mnc)) {
				return new PayInfoItem(productId, price, row.optString("channel"), row.optString("payCode"),
						row.optString("payData"));
			}
		}
		return null;
	}
}

/*
 * Reports whether an active network is connected, using the system connectivity service reached
 * through the context that AppContext.init stored. Having no active network counts as not
 * connected.
 */
package com.bridetra.platform.single.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	private static final NetworkState instance = new NetworkState();

	public static NetworkState getInstance() {
		return instance;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

/*
 * Process-wide singleton that holds the game activity as the SDK's context, plus the one
 * PayManager. init must run before NetworkState, launchPay or BasePayTask call getContext.
 */
package com.bridetra.platform.single.core;

import android.app.Activity;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.SimUtil;

public class AppContext {
	private static AppContext instance;
	private final PayManager payManager = new PayManager();
	private Activity context;

	/**
	 * Created lazily under synchronization, so concurrent first calls still share one instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/** Keeps the game activity as the SDK's context and reads the SIM's carrier type. */
	public void init(Activity activity) {
		context = activity;
		DKSingleSDKSettings.PHONE_MNC = SimUtil.getCarrierType(activity);
	}

	public Activity getContext() {
		return context;
	}

	public PayManager getPayManager() {
		return payManager;
	}
}

/*
 * Callback through which the SDK hands a result back as one string.
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String result);
}

/*
 * Callback contract for HttpClient: the cmd given to request comes back on every call, on the main
 * thread. HttpClient itself only ever calls the first two methods.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.entity.HttpResponse;

public interface NetCallback {
	/** A 2xx answer. */
	void onHttpResponse(int cmd, HttpResponse httpResponse, int isBackground);

	/** Any other answer, or no answer (status -1). */
	void onHttpResult(int cmd, int errorCode, int statusCode, String data);

	void onStatus(ErrorInfo errorInfo, int count);

	void onProgress(long progress, long max, int cmd);

	class ErrorInfo {
	}
}

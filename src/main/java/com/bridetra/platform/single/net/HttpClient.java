/*
 * Sends JSON POST requests, one new thread per call, and hands the outcome back on the main
 * thread. request connects, writes the body and reads the status and body. answer then sends a 2xx
 * status to onHttpResponse and anything else to onHttpResult. The cmd number passes through
 * untouched, so one callback can tell its requests apart. The only shared state is the lazily
 * created singleton and the static SERVER_URL.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.entity.HttpResponse;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
	private static HttpClient instance;

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * POSTs body to url on a background thread; the callback, when there is one, is called on the
	 * main thread.
	 */
	public void request(final String url, final int cmd, final String body, final NetCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the request fails before a response code arrives, and answer turns
				// that into error code 1.
				int status = -1;
				String data = null;
				try {
					URL target = new URL(url);
					// Keeps the path and query of url and replaces scheme, host and port with
					// SERVER_URL, so a url whose file part is /pay?x=1 is posted to SERVER_URL
					// followed by /pay?x=1.
					if (DKSingleSDKSettings.SERVER_URL != null) {
						target = new URL(DKSingleSDKSettings.SERVER_URL + target.getFile());
					}
					HttpURLConnection conn = (HttpURLConnection) target.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					// Statuses of 400 and up carry their body on the error stream, and
					// getInputStream throws for them.
					data = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
				} catch (IOException e) {
					// The exception text becomes data, so the callback still receives a message
					// describing the failure.
					data = e.toString();
				}
				if (callback != null) {
					answer(callback, cmd, status, data);
				}
			}
		}).start();
	}

	private void answer(final NetCallback callback, final int cmd, final int status, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status >= 200 && status < 300) {
					callback.onHttpResponse(cmd, new HttpResponse(status, data), 0);
				} else {
					// errorCode is 1 only when there was no answer at all (status -1) and 0 for a
					// real non-2xx status; for example, a 404 gives onHttpResult(cmd, 0, 404,
					// body).
					callback.onHttpResult(cmd, status == -1 ? 1 : 0, status, data);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can return null when the server sent no body; that case reads as an empty
		// string.
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decodes only after the whole body is buffered, so a multi-byte UTF-8 character split
		// across two reads stays intact.
		return out.toString("UTF-8");
	}
}

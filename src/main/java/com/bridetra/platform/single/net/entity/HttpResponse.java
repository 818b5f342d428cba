/*
 * Immutable status and body of a 2xx answer, as HttpClient passes it to onHttpResponse; only the
 * body can be read.
 */
package com.bridetra.platform.single.net.entity;

public class HttpResponse {
	private final int status;
	private final String body;

	public HttpResponse(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}

/*
 * Sends game-card payment requests for two event types and turns each HTTP reply back into a pay
 * event. PayController.dispatch calls execute, which stores the view controller, event type, body
 * and request code and then sends the request with this object as the NetCallback. The callbacks
 * read those same fields. A second execute before a reply arrives therefore changes which event
 * that earlier reply is reported as.
 */
package com.bridetra.platform.single.control.pay;

import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.NetCallback;
import com.bridetra.platform.single.net.entity.HttpResponse;
import com.bridetra.platform.single.util.Logger;

public class CardPayHandler extends BasePayTask implements NetCallback {
	Logger logger = Logger.getLogger(getClass().getName());

	private PayViewController viewController;
	private PayEventType eventType;
	private String requestBody;
	private int requestCode;

	public CardPayHandler() {
	}

	/**
	 * A reply to an upload is forwarded to the pay activity as ET_UploadGameCardPayEnd, and a
	 * reply to a start as ET_EndGameCardPay, each with the stored request code; for any other
	 * stored event type the reply is dropped.
	 */
	@Override
	public void onHttpResponse(int requestId, HttpResponse httpResponse,
			int isBackground) {
		if (PayEventType.ET_UploadGameCardPay == eventType) {
			AppContext.getInstance().getPayManager().getPayActivity()
					.dispatch(viewController, PayEventType.ET_UploadGameCardPayEnd,
							httpResponse, requestCode);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			AppContext.getInstance().getPayManager().getPayActivity()
					.dispatch(viewController, PayEventType.ET_EndGameCardPay,
							httpResponse, requestCode);
		}
	}

	/**
	 * Failures go to the pay manager's postError with the HTTP status code and the stored request
	 * code; errorCode and data are not used.
	 */
	@Override
	public void onHttpResult(int requestId, int errorCode, int statusCode,
			String data) {
		if (PayEventType.ET_UploadGameCardPay == eventType) {
			AppContext.getInstance().getPayManager().postError(PayEventType.ET_UploadGameCardPay,
					statusCode, requestCode);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			AppContext.getInstance().getPayManager().postError(PayEventType.ET_EndGameCardPay,
					statusCode, requestCode);
		}
	}

	@Override
	public void onStatus(NetCallback.ErrorInfo errorInfo, int count) {
	}

	/**
	 * args must be, in order, a PayViewController, a PayEventType, an object whose toString gives
	 * the request body, and an Integer request code; fewer arguments or other types throw before
	 * any request is sent.
	 */
	@Override
	public void execute(Object... args) {
		viewController = (PayViewController) args[0];
		eventType = (PayEventType) args[1];
		requestBody = args[2].toString();
		requestCode = (Integer) args[3];

		if (PayEventType.ET_UploadGameCardPay == eventType) {
			HttpClient
					.getInstance().request(
							"http://sdk-server.example/standalone/makeOrder",
							3, requestBody, this);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			HttpClient
					.getInstance()
					.request("http://sdk-server.example/standalone/cardRecharge",
							5, requestBody,
							this);
		}
	}

	@Override
	public void onProgress(long progress, long max, int cmd) {
	}

}

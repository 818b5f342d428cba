/*
 * Sends an order request for one of two pay events and routes the server's answer back to the pay
 * screen. execute stores the view, event, order id and request code from its arguments, then posts
 * the order id to one of two endpoints with command 3 or 5, passing itself as the callback.
 * onHttpResponse dispatches the reply to the pay activity as the matching end event, and
 * onHttpResult posts an error to the pay manager for the same two events. Both callbacks read the
 * fields that execute set, so execute must run before any reply arrives.
 */
package com.bridetra.platform.single.control.pay;

import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.NetCallback;
import com.bridetra.platform.single.net.entity.HttpResponse;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.util.Logger;

/**
 * 
 * 下订单支付
 */
public class OrderPayTask extends BasePayTask implements NetCallback {

	private PayViewController payView;
	private PayEventType payEvent;
	private String orderId;
	private int requestCode;
	Logger logger;

	public OrderPayTask() {
		logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * An upload failure is reported under ET_UploadYeeCardPay itself, while a start failure is
	 * reported as ET_EndYeeCardPay; any other event posts nothing.
	 */
	@Override
	public void onHttpResult(int cmd, int errorCode, int statusCode,
			String data) {
		if (PayEventType.ET_UploadYeeCardPay == payEvent) {
			AppContext.getInstance().getPayManager().postError(
					PayEventType.ET_UploadYeeCardPay, statusCode, requestCode);
		} else if (PayEventType.ET_StartYeeCardPay == payEvent) {
			AppContext.getInstance().getPayManager().postError(
					PayEventType.ET_EndYeeCardPay, statusCode, requestCode);
		}
	}

	/**
	 * An upload reply goes out as ET_UploadEndPay and a start reply as ET_EndYeeCardPay, both to
	 * the stored view with the stored request code; other events are dropped.
	 */
	@Override
	public void onHttpResponse(int cmd, HttpResponse httpResponse, int isBackground) {
		if (PayEventType.ET_UploadYeeCardPay == payEvent) {
			AppContext
					.getInstance()
					.getPayManager()
					.getPayActivity()
					.dispatch(payView,
							PayEventType.ET_UploadEndPay,
							httpResponse, requestCode);
		} else if (PayEventType.ET_StartYeeCardPay == payEvent) {
			AppContext
					.getInstance()
					.getPayManager()
					.getPayActivity()
					.dispatch(payView,
							PayEventType.ET_EndYeeCardPay,
							httpResponse, requestCode);
		}
	}

	@Override
	public void onStatus(ErrorInfo errorInfo, int count) {

	}

	@Override
	public void onProgress(long progress, long max, int cmd) {
	}

	@Override
	public void execute(Object... args) {

		// Arguments are expected in this order: view, event, order id (any object, turned into
		// text) and an Integer request code; fewer than four throws ArrayIndexOutOfBoundsException
		// and wrong types throw ClassCastException.
		payView = (PayViewController) args[0];
		payEvent = (PayEventType) args[1];
		orderId = args[2].toString();
		requestCode = (Integer) args[3];

		// Upload uses command 3 on makeOrder and start uses command 5 on cardRecharge; any other
		// event sends no request, so no callback fires.
		if (PayEventType.ET_UploadYeeCardPay == payEvent) {
			HttpClient
					.getInstance()
					.request(
							"https://gamesdk.example/standalone/makeOrder",
							3,
							orderId, this);
		} else if (PayEventType.ET_StartYeeCardPay == payEvent) {
			HttpClient
					.getInstance()
					.request(
							"https://gamesdk.example/standalone/cardRecharge",
							5, orderId, this);
		}
	}
}

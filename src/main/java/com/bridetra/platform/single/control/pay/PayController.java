/*
 * Acts as the central pay dispatcher. setCallback stores the caller's callback and launches the
 * pay flow, dispatch routes each PayEventType to a worker or reposts it as a pay event, and
 * onOrderResult turns a finished order into either a callback string or a failure dialog. Workers
 * are created lazily and kept for reuse, except that CmYbkPayWorker is new each time and CmgbPay
 * is fetched again so it gets the current pay activity. Request events go to workers, while the
 * matching end events are handed to the pay manager's postEvent.
 */
package com.bridetra.platform.single.control.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.control.PayEventType;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.protocol.OrderBuilder;
import com.bridetra.platform.single.ui.dialog.MessageDialogBuilder;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.util.PrefUtil;
import com.bridetra.platform.single.util.ResUtil;

public class PayController implements PayDispatcher {
	private int requestType = 0;
	private SmsPayWorker smsPayWorker;
	private CmgbPay cmgbPay;
	private AlipayWorker alipayWorker;
	private TencentPayWorker tencentPayWorker;
	private WoReaderPayWorker woReaderPayWorker;
	private DKPayWoStoreWorker woStoreWorker;
	private OrderPayTask orderPayTask;
	private CardPayHandler cardPayHandler;
	private MobileMmPay mobileMmPay;
	private PrefUtil prefUtil;
	private PayChannelSelector channelSelector;

	public PayController() {
		smsPayWorker = new SmsPayWorker();
		woStoreWorker = new DKPayWoStoreWorker();
	}

	@Override
	public void reset() {
	}

	/**
	 * Set by setCallback; while it is null, onOrderResult does nothing at all.
	 */
	IDKSDKCallBack callback = null;

	/**
	 * The callback is stored before launchPay, so any result the launched flow produces can find
	 * it.
	 */
	@Override
	public void setCallback(int requestType, IDKSDKCallBack callback) {
		this.requestType = requestType;
		this.callback = callback;
		AppContext.getInstance().getPayManager()
				.launchPay();
	}

	/**
	 * The dialog from the last failed result; DialogClickListener dismisses it through this field.
	 */
	Dialog dialog;

	/**
	 * Results for the CMMM_CP or CM_GB channels, and the codes 3010 and 3014, go straight to the
	 * callback as a built result string. Other results show a dialog only if the pay activity
	 * exists and is not finishing; otherwise they are dropped, and the callback fires only when
	 * the dialog button is pressed. Example: CmgbPay.onPayFailed sends 3011 with the CM_GB
	 * channel, so it takes the direct path and no dialog appears.
	 */
	@Override
	public void onOrderResult(final int what, final DKOrderInfoData orderinfo) {
		if (callback != null) {
			if ((orderinfo != null && orderinfo
					.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP)
					|| (orderinfo != null && orderinfo
							.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB)
					|| what == 3010
					|| what == 3014) {
				String resultStr = OrderBuilder.getInstance().buildPayResult(what, orderinfo);
				callback.onResponse(resultStr);
			} else {
				Activity activity = AppContext.getInstance().getPayManager().getPayActivity();
				if (activity != null && !activity.isFinishing()) {
					AppContext.getInstance().getPayManager()
							.getPayActivity().dismissLoading();
					dialog = MessageDialogBuilder.with(activity)
							.create(
									"温馨提示",
									"\n购买未成功,请返回游戏重新购买\n",
									"返回游戏",
									new DialogClickListener(this, what, orderinfo,
											activity), false,
											"DKPayController.onPlatformRechargeResult").build();
					dialog.findViewById(ResUtil.getId(activity, "dkMainHeadBack"))
							.setVisibility(View.GONE);
					((TextView) dialog.findViewById(ResUtil.getId(activity, "dk_dialog_tv_main")))
							.setGravity(Gravity.CENTER);
				}
			}
		}
	}

	/**
	 * obj is passed through untouched, so its shape is set by the caller. Intent-based workers
	 * take it alone, while OrderPayTask and CardPayHandler also get vc, the event and the request
	 * code boxed as an Integer.
	 */
	@Override
	public void dispatch(PayViewController vc, PayEventType pet, Object obj, int requestCode) {
		switch (pet) {
		case ET_ConfirmSendSMS:
			if (smsPayWorker == null) {
				smsPayWorker = new SmsPayWorker();
			}
			smsPayWorker.confirmSend(obj, requestCode);
			break;
		case ET_GOAlipayView:
			if (alipayWorker == null) {
				alipayWorker = new AlipayWorker();
			}
			alipayWorker.execute(obj, Integer.valueOf(requestCode));
			break;
		case ET_GOWoReaderView:
			if (woReaderPayWorker == null) {
				woReaderPayWorker = new WoReaderPayWorker();
			}
			woReaderPayWorker.execute(obj);
			break;
		case ET_GOWoShopView:
			// 唤起沃商店中国沃支付方式
			if (woStoreWorker == null) {
				woStoreWorker = new DKPayWoStoreWorker();
			}
			woStoreWorker.execute(obj);
			break;
		case ET_UploadYeeCardPay:
			// 向服务器POST请求易宝支付
			if (orderPayTask == null) {
				orderPayTask = new OrderPayTask();
			}
			orderPayTask.execute(vc, pet, obj, Integer.valueOf(requestCode));
			break;
		case ET_UploadEndPay:
			// 发送通知给用户已经完成提交
			AppContext.getInstance().getPayManager().postEvent(
					PayEventType.ET_UploadEndPay, obj, requestCode);
			break;
		case ET_StartYeeCardPay:
			// 向易宝服务器POST请求支付
			if (orderPayTask == null) {
				orderPayTask = new OrderPayTask();
			}
			orderPayTask.execute(vc, pet, obj, Integer.valueOf(requestCode));
			break;
		case ET_EndYeeCardPay:
			// 发送通知给用户已经完成请求易宝服务器向服务器完成POST请求支付
			AppContext.getInstance().getPayManager().postEvent(
					PayEventType.ET_EndYeeCardPay, obj, requestCode);
			break;
		case ET_UploadGameCardPay:
			// 提交点卡信息到服务器，服务器返回一个订单号
			if (cardPayHandler == null) {
				cardPayHandler = new CardPayHandler();
			}
			// Upload and start share this one handler, which stores the event per call; its reply
			// comes back through dispatch as ET_UploadGameCardPayEnd or ET_EndGameCardPay.
			cardPayHandler.execute(vc, pet, obj, Integer.valueOf(requestCode));
			break;
		case ET_UploadGameCardPayEnd:
			// 通知用户已经向服务器POST数据
			AppContext.getInstance().getPayManager().postEvent(
					PayEventType.ET_UploadGameCardPayEnd, obj, requestCode);
			break;
		case ET_StartGameCardPay:
			// 向服务器POST点卡
			if (cardPayHandler == null) {
				cardPayHandler = new CardPayHandler();
			}
			cardPayHandler.execute(vc, pet, obj, Integer.valueOf(requestCode));
			break;
		case ET_EndGameCardPay:
			// 通知用户已经向服务器POST点卡数据并且获取到充值结果
			AppContext.getInstance().getPayManager().postEvent(
					PayEventType.ET_EndGameCardPay, obj, requestCode);
			break;
		case ET_GOCMMMView:
			if (mobileMmPay == null) {
				mobileMmPay = MobileMmPay.getInstance();
			}
			mobileMmPay.execute(obj);
			break;
		case ET_GOCMGBView:
			// Fetched on every event, so the shared CmgbPay's static activity is the current pay
			// activity.
			cmgbPay = CmgbPay.getInstance(AppContext.getInstance()
					.getPayManager().getPayActivity());
			cmgbPay.execute(obj);
			break;
		case ET_GOTencentMMView:
			if (tencentPayWorker == null) {
				tencentPayWorker = new TencentPayWorker();
			}
			tencentPayWorker.execute(obj);
			break;
		case ET_CM_YBK_VIEW:
			// A new worker for each event, unlike the cached workers above.
			CmYbkPayWorker cmYbkPayWorker = new CmYbkPayWorker();
			cmYbkPayWorker.execute(obj);
			break;
		// Events not listed here are ignored.
		default:
			break;
		}
	}

}

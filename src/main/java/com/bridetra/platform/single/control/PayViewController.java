/*
 * Drives the pay dialogs of the container activity for the one order that PayManager holds. show
 * builds an Intent carrying the order and the chosen view value. It then dispatches a view event
 * to the activity, or opens the SMS confirm dialog or the channel list. Picking a card channel
 * opens a card form that stores the order and dispatches its upload. PayManager routes request
 * results to onPayEvent, which either starts the card pay once the server's answer names this
 * order, or finishes the order. payChannel keeps the user's latest choice so that finish reports
 * it, and show must run before any dialog button dispatches intent.
 */
package com.bridetra.platform.single.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridetra.platform.single.channel.ChannelInfo;
import com.bridetra.platform.single.control.pay.PayChannelSelector;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.db.UserRepository;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.net.entity.HttpResponse;
import com.bridetra.platform.single.protocol.OrderBuilder;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;
import com.bridetra.platform.single.util.RandomUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The pay screen's views: shows the chosen view and follows the events of the pay it starts. */
public class PayViewController {
	/**
	 * View types are read from ChannelViewValue.getViewType in show. Any value not listed here,
	 * VT_PayMainOtherView included, falls to the channel-list dialog.
	 */
	public static final int VT_PayMainSMSView = 1;
	public static final int VT_PayMainOtherView = 2;
	public static final int VT_PayWoShopView = 3;
	public static final int VT_PayCMMMView = 4;
	public static final int VT_PayCMGBView = 5;
	public static final int VT_PayYBKView = 6;

	private final DKContainerActivity activity;
	private final PayOrder order;
	/**
	 * Rebuilt by every show call and reused by the dialog buttons, so a later show replaces what
	 * earlier dialogs send.
	 */
	private Intent intent;
	/**
	 * Channel code of the latest choice, which finish reports. Cancelling the channel list
	 * therefore reports 0, and cancelling a card form reports that card channel.
	 */
	private int payChannel;
	/**
	 * Typed in the card form and kept until the upload answer arrives, when onPayEvent builds the
	 * card pay from them.
	 */
	private String cardNo;
	private String cardPwd;

	public PayViewController(DKContainerActivity activity) {
		this.activity = activity;
		// The order is read once here, so PayManager.setPayInfo must have run before this
		// controller is created. Every view and event afterwards uses this same order object.
		this.order = AppContext.getInstance().getPayManager().getOrder();
	}

	/**
	 * View types 4, 5, 6 and 3 go to the activity as events carrying the Intent, type 1 opens the
	 * SMS dialog, and anything else opens the list. For example, view type 6 dispatches
	 * ET_CM_YBK_VIEW.
	 */
	public void show(ChannelViewValue value) {
		// The extras use the keys "order" and "channel_view_value", which the pay workers read
		// back.
		intent = new Intent();
		intent.putExtra("order", order);
		intent.putExtra("channel_view_value", value);
		switch (value.getViewType()) {
		case VT_PayCMMMView:
			dispatch(PayEventType.ET_GOCMMMView, intent);
			break;
		case VT_PayCMGBView:
			dispatch(PayEventType.ET_GOCMGBView, intent);
			break;
		case VT_PayYBKView:
			dispatch(PayEventType.ET_CM_YBK_VIEW, intent);
			break;
		case VT_PayWoShopView:
			dispatch(PayEventType.ET_GOWoShopView, intent);
			break;
		case VT_PayMainSMSView:
			showSmsView();
			break;
		default:
			showOtherView(value);
			break;
		}
	}

	/**
	 * Every event sent from here carries request code 0; only onPayEvent forwards another code.
	 */
	private void dispatch(PayEventType pet, Object obj) {
		activity.dispatch(this, pet, obj, 0);
	}

	/**
	 * Confirm dispatches ET_ConfirmSendSMS with the current Intent. The neutral button restarts
	 * show with the other-channels value that PayChannelSelector builds for this price, and the
	 * negative button cancels.
	 */
	private void showSmsView() {
		// Set before the dialog opens, so a cancel reports the SMS channel.
		payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_SMS;
		// setCancelable(false) means the back key cannot close the dialog; it ends only through
		// one of its three buttons.
		new AlertDialog.Builder(activity).setTitle(order.productName)
				.setMessage("商品: " + order.productName + "\n价格: " + order.getPrice() + "元")
				.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatch(PayEventType.ET_ConfirmSendSMS, intent);
					}
				}).setNeutralButton("其他支付方式", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						show(new PayChannelSelector().createOtherRequest(order.getPrice()));
					}
				}).setNegativeButton("取消", cancel).setCancelable(false).show();
	}

	/**
	 * Lists five fixed channels, plus SMS when the view value has a pay item. The clicked index
	 * picks the channel, so the fixed entries must stay at positions 0 to 4 and SMS must stay
	 * last.
	 */
	private void showOtherView(final ChannelViewValue value) {
		// Reset so that cancelling this list reports 0 rather than an earlier choice.
		payChannel = 0;
		final List<String> items = new ArrayList<String>();
		items.add("支付宝");
		items.add("财付通");
		items.add("沃阅读");
		items.add("充值卡");
		items.add("游戏点卡");
		if (value.isHasPayItem()) {
			items.add("短信支付");
		}
		new AlertDialog.Builder(activity).setTitle(order.productName + " " + order.getPrice() + "元")
				.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 5 exists only when the SMS entry was added, so the default branch
						// is the SMS choice.
						switch (which) {
						case 0:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_ALIPAY;
							dispatch(PayEventType.ET_GOAlipayView, intent);
							break;
						case 1:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_TENPAY;
							dispatch(PayEventType.ET_GOTencentMMView, intent);
							break;
						case 2:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_WOREADER;
							dispatch(PayEventType.ET_GOWoReaderView, intent);
							break;
						case 3:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_YEEPAY;
							showCardView(items.get(which), PayEventType.ET_UploadYeeCardPay);
							break;
						case 4:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_GAMECARD;
							showCardView(items.get(which), PayEventType.ET_UploadGameCardPay);
							break;
						default:
							payChannel = DKOrderPayChannelData.DK_ORDER_CHANNEL_SMS;
							// Fills the view value with the configured SMS channel's name and with
							// its pay item at this order's exact price string, before the SMS is
							// dispatched.
							ChannelInfo smsInfo = UserRepository.getInstance(activity).getSmsChannelInfo();
							value.setChannel(smsInfo.getChannelName());
							value.setPayItem(smsInfo.payItems.get(order.getPrice()));
							dispatch(PayEventType.ET_ConfirmSendSMS, intent);
							break;
						}
					}
				}).setNegativeButton("取消", cancel).setCancelable(false).show();
	}

	/**
	 * On confirm, keeps the typed card number and password, gives the order a new id and a pay
	 * type, and stores it. It then shows the loading indicator and dispatches the upload; the
	 * answer returns through onPayEvent.
	 */
	private void showCardView(final String title, final PayEventType uploadEvent) {
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText number = new EditText(activity);
		number.setHint("卡号");
		final EditText password = new EditText(activity);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(number);
		form.addView(password);
		new AlertDialog.Builder(activity).setTitle(title).setView(form)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cardNo = number.getText().toString();
						cardPwd = password.getText().toString();
						// The id must be set before the insert and the upload, because onPayEvent
						// later matches the server's orderId against it.
						order.setOrderId(RandomUtil.randomString(15));
						// Only two upload events reach this form; anything other than
						// ET_UploadYeeCardPay is taken as the game-card type.
						order.setPayType(uploadEvent == PayEventType.ET_UploadYeeCardPay ? "yeepay" : "gamecard");
						OrderDao.getInstance(activity).insertOrder(order);
						activity.showLoading();
						dispatch(uploadEvent, OrderBuilder.getInstance().buildOrder(order.payType, order.orderId,
								order.getPrice(), order.productId, "", order.productName, order.productDesc));
					}
				}).setNegativeButton("取消", cancel).setCancelable(false).show();
	}

	/**
	 * Shared by every dialog's negative button; it reports the order unpaid with the current
	 * payChannel.
	 */
	private final DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish(false);
		}
	};

	/**
	 * What PayManager posts: an upload end whose answer names this order starts the card pay; an
	 * end event, or an error (obj is the status), finishes the order.
	 */
	public void onPayEvent(PayEventType pet, Object obj, int requestCode) {
		// The body is parsed only when obj is an HttpResponse. An Integer status from postError,
		// or a body that is not JSON, leaves answer null.
		JSONObject answer = null;
		if (obj instanceof HttpResponse) {
			try {
				answer = new JSONObject(((HttpResponse) obj).getBody());
			} catch (JSONException e) {
				answer = null;
			}
		}
		// optString gives an empty string for a missing key, so an answer without orderId never
		// counts as uploaded.
		boolean uploaded = answer != null && order.getOrderId().equals(answer.optString("orderId"));
		// Example: ET_UploadEndPay with a matching answer dispatches ET_StartYeeCardPay, built
		// from the kept card data, and passes on the original request code. The same event with a
		// different id finishes the order unpaid.
		if (uploaded && (pet == PayEventType.ET_UploadEndPay || pet == PayEventType.ET_UploadGameCardPayEnd)) {
			activity.dispatch(this, pet == PayEventType.ET_UploadEndPay ? PayEventType.ET_StartYeeCardPay
					: PayEventType.ET_StartGameCardPay, OrderBuilder.getInstance().buildCardPay(order.getOrderId(),
					cardNo, cardPwd, order.getPrice()), requestCode);
		} else {
			// Paid only when the answer matched and its "paid" flag is true; optBoolean gives
			// false for a missing flag.
			finish(uploaded && answer.optBoolean("paid"));
		}
	}

	/**
	 * Hides the loading indicator before reporting. PayManager closes the activity only when the
	 * order is paid.
	 */
	private void finish(boolean paid) {
		activity.dismissLoading();
		AppContext.getInstance().getPayManager().finishOrder(order, payChannel, paid);
	}
}

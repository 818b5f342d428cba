/*
 * Chooses which payment channel and view a purchase of a given amount will use. createPayRequest
 * is the entry point: with a ready SIM and an action type other than qpfangshua it tries the
 * carrier SDK channels in a stored order, then the main channel configured for the product, then
 * the first allowed channel from the stored channel list, and otherwise falls back to the
 * other-payment view. Each candidate channel is checked by isChannelBlocked, which compares the
 * amount already spent on it with a per-channel limit. The result is a ChannelViewValue holding
 * the channel name, the view type and the pay data that view needs.
 */
package com.bridetra.platform.single.control.pay;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelConfig;
import com.bridetra.platform.single.channel.ChannelInfo;
import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.db.ChannelRepository;
import com.bridetra.platform.single.db.ConfigRepository;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.db.UserRepository;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.PayInfoItem;
import com.bridetra.platform.single.net.ChannelSwitch;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.PrefUtil;
import com.bridetra.platform.single.util.SimUtil;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;

import java.util.List;

/**
 * 
 * 支付渠道选择器
 */
public class PayChannelSelector {

	/**
	 * Picks the first allowed channel from the stored list that has a pay item for needMoney, which
	 * must parse as a double. Falls back to the other-payment view when no channel qualifies.
	 */
	private ChannelViewValue resolveChannel(Context context, String needMoney, String chgBigType, String majorChannel) {
		ChannelViewValue returnValue = new ChannelViewValue();

		ChannelRepository channelRepository = ChannelRepository.getInstance(context);

		List<ChannelInfo> channelList = channelRepository.queryChannels(needMoney);
		if (channelList == null || channelList.size() == 0) {
			return fillOtherRequest(returnValue, needMoney);
		}

		int len = channelList.size();
		// Stays false until the major channel is met in the list; only channels after that point
		// are checked.
		boolean setMajor = false;

		// 指定了主渠道时，只尝试排在主渠道之后的渠道
		for (int i = 0; i < len; ++i) {
			ChannelInfo channelInfo = channelList.get(i);
			String tmpChannel = channelInfo.getChannelName();
			// Example: list [a, major, b] with majorChannel "major" skips a, does not retry major
			// itself, and checks only b; if majorChannel is not in the list at all, nothing is
			// tried and the other view is returned.
			if (majorChannel == null) {
				boolean notAllowChannel = isChannelBlocked(tmpChannel, needMoney, chgBigType);
				if (!notAllowChannel) {
					ChannelConfig payItem = channelInfo.payItems.get(needMoney);
					if (payItem != null) {
						return buildSmsRequest(returnValue, payItem, tmpChannel);
					}
				}

			} else {
				if (setMajor == false) {
					if (majorChannel.equals(tmpChannel)) {
						setMajor = true;
					}
				} else {
					boolean notAllowChannel = isChannelBlocked(tmpChannel, needMoney, chgBigType);
					if (!notAllowChannel) {
						ChannelConfig payItem = channelInfo.payItems.get(needMoney);
						if (payItem != null) {
							return buildSmsRequest(returnValue, payItem, tmpChannel);
						}
					}
				}
			}
		}
		return fillOtherRequest(returnValue, needMoney);
	}

	/**
	 * cu_wostore gets the WoShop view; every other channel gets the main SMS view under its own
	 * name, and the pay item is attached in both cases.
	 */
	private ChannelViewValue buildSmsRequest(ChannelViewValue returnValue, ChannelConfig payItem, String channel) {
		if ("cu_wostore".equals(channel)) {
			returnValue.setViewType(PayViewController.VT_PayWoShopView);
			returnValue.setChannel("cu_wostore");
		} else {
			returnValue.setViewType(PayViewController.VT_PayMainSMSView);
			returnValue.setChannel(channel);
		}
		returnValue.setPayItem(payItem);
		return returnValue;
	}

	/**
	 * An empty channel marks the other-payment view; hasPayItem still reports whether the user's
	 * stored SMS channel has an item for this amount.
	 */
	private ChannelViewValue fillOtherRequest(ChannelViewValue returnValue, String needMoney) {
		returnValue.setChannel("");
		returnValue.setViewType(PayViewController.VT_PayMainOtherView);
		returnValue.setHasPayItem(hasPayItem(needMoney));
		return returnValue;
	}

	/**
	 * Runs only when the phone's MNC setting is cm. Walks the channel order and returns true once
	 * fillChannelRequest has filled returnValue for the first channel that is enabled, has its
	 * data and is not blocked; false leaves returnValue for the caller's other paths.
	 */
	private boolean tryCarrierChannels(ChannelViewValue returnValue, Context context, String needMoney, PayInfoItem payinfoItem,
			String chgBigType, DKCMMdoData dkmmMdoData, DKCMMMData mmData, DKCMGBData gbData, DKCMYBKData ybkData) {
		if (!"cm".equals(DKSingleSDKSettings.PHONE_MNC)) {
			return false;
		}
		
		PrefUtil prefUtil = PrefUtil.getInstance(context);
		String mobileChannelSeq[] = new String[4];
		String usingWhichChannelTrySeq = prefUtil.getString("dk_sequence_of_mobile_billing");
		// A missing or empty preference keeps the default order MM, gb_sdk, mdo, ybkcm; a stored
		// value such as mdo,MM tries mdo then MM and never tries the other two.
		if (usingWhichChannelTrySeq == null || "".equals(usingWhichChannelTrySeq)) {
			mobileChannelSeq[0] = "MM";
			mobileChannelSeq[1] = "gb_sdk";
			mobileChannelSeq[2] = "mdo";
			mobileChannelSeq[3] = "ybkcm";
		} else {
			mobileChannelSeq = usingWhichChannelTrySeq.split(",");
		}
		
		// A switch of 1 or -1 (key never stored) enables MM, gb_sdk and ybkcm; any other value
		// disables them. mdo uses its switch differently, see below.
		int MMPayPointSwitch = prefUtil.getInt("dk_flag_support_mm", -1);
		int GBPayPointSwitch = prefUtil.getInt("dk_flag_support_gb_sdk", -1);
		int MDPayPointSwitch = prefUtil.getInt("dk_flag_support_mdo", -1);
		int YbkPayPointSwitch = prefUtil.getInt("dk_flag_support_ybk_sdk", -1);
		
		for (int i = 0; i < mobileChannelSeq.length; i++) {
			String currentMajor = mobileChannelSeq[i];
			
			// MM also needs its SDK init flag and non-null MM data, and gb_sdk likewise needs its
			// init flag and gb data.
			if ("MM".equals(currentMajor)
				&& DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK && mmData != null 
				&& (MMPayPointSwitch == 1 || MMPayPointSwitch == -1)) {
				
				boolean notAllowChannel = isChannelBlocked(currentMajor, needMoney, chgBigType);
					if (!notAllowChannel) {
						return fillChannelRequest(returnValue, currentMajor, payinfoItem, dkmmMdoData, mmData, gbData, ybkData);
					}
			} else if ("gb_sdk".equals(currentMajor)
				&& DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK&& gbData != null
				&& (GBPayPointSwitch == 1 || GBPayPointSwitch == -1)) {
				boolean notAllowChannel = isChannelBlocked(currentMajor, needMoney, chgBigType);
				if (!notAllowChannel) {
					return fillChannelRequest(returnValue, currentMajor, payinfoItem, dkmmMdoData, mmData, gbData, ybkData);
				}
			} else if ("mdo".equals(currentMajor) 
				&& (( MDPayPointSwitch == -1 && dkmmMdoData != null) 
						|| payinfoItem != null && "mdo".equals(payinfoItem.getChannel()))){
				boolean notAllowChannel = isChannelBlocked(currentMajor, needMoney, chgBigType);
				if (!notAllowChannel) {
					return fillChannelRequest(returnValue, currentMajor, payinfoItem, dkmmMdoData, mmData, gbData, ybkData);
				}
			} else if ("ybkcm".equals(currentMajor)
				&& (YbkPayPointSwitch == 1 || YbkPayPointSwitch == -1)
				&& ybkData != null) {
				boolean notAllowChannel = isChannelBlocked(currentMajor, needMoney, chgBigType);
				if (!notAllowChannel) {
					return fillChannelRequest(returnValue, currentMajor, payinfoItem, dkmmMdoData, mmData, gbData, ybkData);
				}
			}
		}
		return false;
	}
	
	/**
	 * Sets the view type, channel name and the SDK data for the chosen carrier channel, with
	 * hasPayItem false. Returns false for an unknown channel name or for mdo without mdo data,
	 * true otherwise.
	 */
	private boolean fillChannelRequest(ChannelViewValue returnValue, String currentMajor, PayInfoItem payinfoItem,
			DKCMMdoData dkmmMdoData, DKCMMMData mmData, DKCMGBData gbData, DKCMYBKData ybkData) {
		if ("MM".equals(currentMajor)) {
			returnValue.setMmData(mmData);
			returnValue.setHasPayItem(false);
			returnValue.setChannel(currentMajor);
			returnValue.setViewType(PayViewController.VT_PayCMMMView);
		} else if("gb_sdk".equals(currentMajor)) {
			returnValue.setMmData(null);
			returnValue.setGbData(gbData);
			returnValue.setHasPayItem(false);
			returnValue.setChannel(currentMajor);
			returnValue.setViewType(PayViewController.VT_PayCMGBView);
		} else if("mdo".equals(currentMajor)) {
			if (dkmmMdoData == null) {
				return false;
			}
			
			// When the product's pay info has non-empty pay data and pay code, a new mdo item is
			// built from its product id, price, code and data, keeping the channel number of the
			// passed mdo data; otherwise the passed mdo data is used unchanged.
			if (payinfoItem != null && !"".equals(payinfoItem.getPayData()) && !"".equals(payinfoItem.getPayCode())) {
				DKCMMdoData payItem2 = new DKCMMdoData(payinfoItem.getProductId(), payinfoItem.getPrice(), payinfoItem.getPayCode(), payinfoItem.getPayData(), dkmmMdoData.getChannelNum());
				payItem2.setChannelNum(dkmmMdoData.getChannelNum());
				returnValue.setMdoData(payItem2);
			} else {
				returnValue.setMdoData(dkmmMdoData);
			}
			
			returnValue.setMmData(null);
			returnValue.setGbData(null);
			returnValue.setHasPayItem(false);
			returnValue.setChannel(currentMajor);
			returnValue.setViewType(PayViewController.VT_PayMainSMSView);
		} else if("ybkcm".equals(currentMajor)) {
			returnValue.setMmData(null);
			returnValue.setGbData(null);
			returnValue.setYbkData(ybkData);
			returnValue.setHasPayItem(false);
			returnValue.setChannel(currentMajor);
			returnValue.setViewType(PayViewController.VT_PayYBKView);
		} else {
			return false;
		}
		return true;
	}

	// 渠道不可用或累计金额将超出限额时返回 true
	private boolean isChannelBlocked(String channel, String needMoney, String chgBigType) {
		// With the channel switch off, these four channels are blocked whatever the amount.
		if (!ChannelSwitch.isEnabled()) {
			if (channel.equals("hfb2")) {
				return true;
			}
			
			if (channel.equals("llyd")) {
				return true;
			}

			if (channel.equals("ztyd")) {
				return true;
			}
			
			if (channel.equals("fwyd")) {
				return true;
			}			
		}
		
		PrefUtil pref = PrefUtil.getInstance(AppContext.getInstance().getPayManager().getPayActivity());
		int limit = 0;
		// The limit is stored per carrier type and channel, normally as an int; a
		// ClassCastException means it was stored as text and is parsed instead, and any other
		// failure leaves -1.
		try {
			limit = pref.getInt(DeviceUtil.buildLimitKey(chgBigType, channel), -1);
		} catch (ClassCastException e) {
			try {
				String tmp = pref.getString(DeviceUtil.buildLimitKey(chgBigType, channel));
				limit = Integer.parseInt(tmp);
			} catch (Exception e2) {
				e2.printStackTrace();
				limit = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			limit = -1;
		}

		// -1 means no usable stored limit and picks a default: 100 in general, 50 on cu, and on cm
		// 300 for MM, 100 for gb_sdk, 50 for mdo, 200 for ybkcm and 50 for anything else.
		if (limit == -1) {
			limit = 100;
			if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {
				if ("MM".equals(channel)) {
					limit = 300;
				} else if ("gb_sdk".equals(channel)) {
					limit = 100;
				} else if ("mdo".equals(channel)) {
					limit = 50;
				} else if ("ybkcm".equals(channel)) {
					limit = 200;
				} else {
					limit = 50;
				}
			} else if("cu".equals(DKSingleSDKSettings.PHONE_MNC)) {
				limit = 50;
			}
		}

		String snid = DeviceUtil.getSnid();
		String imeiString = DeviceUtil.getImei(AppContext.getInstance().getPayManager().getPayActivity());

		// The amount already spent is read from OrderDao for this snid, IMEI, channel and carrier
		// type.
		double cur = OrderDao.getInstance(AppContext.getInstance().getPayManager().getPayActivity()).sumAmount(snid, imeiString, channel, chgBigType);
		// needMoney must parse as a double, otherwise NumberFormatException is thrown.
		double money = Double.valueOf(needMoney);
		// Example: limit 100 with 80 already spent lets 20 through (80 + 20 = 100) and blocks 30;
		// once the spent amount reaches the limit, every amount is blocked, and a stored limit of
		// 0 blocks the channel outright.
		if (cur < limit) {
			if (cur + money <= limit) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when the user's stored SMS channel exists and has a pay item under this amount
	 * key.
	 */
	private boolean hasPayItem(String key) {
		UserRepository userRepository = UserRepository.getInstance(AppContext.getInstance().getPayManager().getPayActivity());
		ChannelInfo smsInfo = userRepository.getSmsChannelInfo();

		if (smsInfo == null) {
			return false;
		}

		ChannelConfig payItem = smsInfo.payItems.get(key);
		if (payItem == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gives the same result as fillOtherRequest on a fresh value, for callers that skip channel
	 * selection entirely.
	 */
	public ChannelViewValue createOtherRequest(String needMoney) {
		ChannelViewValue returnValue = new ChannelViewValue();
		returnValue.setChannel("");
		returnValue.setViewType(PayViewController.VT_PayMainOtherView);
		returnValue.setHasPayItem(hasPayItem(needMoney));
		return returnValue;
	}

	public ChannelViewValue createPayRequest(String productId, String needMoney, DKCMMdoData payInfoMdo,
			DKCMMMData payInfoMM, DKCMGBData payInfoGB, DKCMYBKData payInfoYbk, String actionType) {
		ChannelViewValue returnValue = new ChannelViewValue();

		DKContainerActivity context = AppContext.getInstance().getPayManager().getPayActivity();
		// Without a ready SIM, or for action type qpfangshua, no channel is tried and the other
		// view is returned.
		if (DeviceUtil.isSimReady(context) && !"qpfangshua".equals(actionType)) {
			ConfigRepository configRepository = ConfigRepository.getInstance(context);
			// The product's main pay info is looked up by product id, amount and the phone's MNC.
			PayInfoItem mainChannelItem = configRepository.queryPayInfo(productId, needMoney, DKSingleSDKSettings.PHONE_MNC);
			String chgBigType = SimUtil.getCarrierType(context);

			// Carrier SDK channels take priority; when one is filled in, nothing below runs.
			if(tryCarrierChannels(returnValue, context, needMoney, mainChannelItem, chgBigType, payInfoMdo, payInfoMM, payInfoGB, payInfoYbk)) {
				return returnValue;
			}
			
			// No main pay info, or one with both pay data and pay code empty, searches the stored
			// channel list from its start.
			if (mainChannelItem == null || ("".equals(mainChannelItem.getPayData()) && "".equals(mainChannelItem.getPayCode()))) {
				returnValue = resolveChannel(context, needMoney, chgBigType, null);
				returnValue.setMdoData(null);
			} else {
				String majorChannelName = mainChannelItem.getChannel();
				// A main channel that is missing, empty or named other leads to the other view.
				if (majorChannelName == null || "".equals(majorChannelName) || "other".equals(majorChannelName)) {
					returnValue.setChannel("");
					returnValue.setViewType(PayViewController.VT_PayMainOtherView);
					returnValue.setMdoData(null);
					returnValue.setHasPayItem(hasPayItem(needMoney));
				} else {
					// An mdo main channel reaching here was not taken by the carrier pass, so the
					// channel list is searched from its start instead.
					if (majorChannelName.equals("mdo")) {
						returnValue = resolveChannel(context, needMoney, chgBigType, null);
						returnValue.setMdoData(null);
					} else {
						// The limit check uses the main item's price, while the pay item below is
						// built with needMoney.
						boolean notAllowChannel = isChannelBlocked(majorChannelName, mainChannelItem.getPrice(), chgBigType);
						if (!notAllowChannel) {

							if ("cu_wostore".equals(majorChannelName)) {
								returnValue.setViewType(PayViewController.VT_PayWoShopView);
								returnValue.setChannel("cu_wostore");
							} else {
								returnValue.setViewType(PayViewController.VT_PayMainSMSView);
								returnValue.setChannel(majorChannelName);
							}

							ChannelConfig payItem = new ChannelConfig(needMoney, mainChannelItem.getPayCode(),
									mainChannelItem.getPayData(), mainChannelItem.getChannel());

							returnValue.setPayItem(payItem);
						} else {
							// A blocked main channel is passed as the major channel, so only
							// channels listed after it are tried.
							returnValue = resolveChannel(context, needMoney, chgBigType, majorChannelName);
							returnValue.setMdoData(null);
						}
					}
				}
			}
		} else {
			returnValue.setChannel("");
			returnValue.setViewType(PayViewController.VT_PayMainOtherView);
			returnValue.setHasPayItem(hasPayItem(needMoney));
		}
		return returnValue;
	}

}

/*
 * Static entry point for the game. onCreate loads assets/glib.properties into one shared
 * Properties, sets the SDK channel id, starts AppContext and two pay SDKs, and keeps the activity.
 * Every other call reads that config through get, so onCreate must run first, and a missing key
 * reads as "". GLibPay.pay turns one pay point's keys into a PayOrder and carrier data for
 * PayManager. It then registers a callback that maps the result JSON to paid or unpaid. The
 * lifecycle hooks other than onCreate and onDestroy do nothing.
 */
package com.raldador.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.control.pay.CmgbPay;
import com.bridetra.platform.single.control.pay.MobileMmPay;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.core.PayManager;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.raldador.lib.pay.GLibPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/** The game SDK: the game config (assets/glib.properties), its menus, pay and about data. */
public class GLib {
	private static final Properties config = new Properties();
	private static Activity activity;

	public static void onCreate(Activity game) {
		activity = game;
		// Clearing first means a second onCreate drops keys the new file lacks instead of keeping
		// their old values.
		config.clear();
		try {
			// Reading through a UTF-8 Reader keeps non-Latin text intact; Properties.load on an
			// InputStream reads ISO-8859-1.
			InputStreamReader in = new InputStreamReader(game.getAssets().open("glib.properties"), "UTF-8");
			config.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file stops start-up instead of leaving an empty config.
			throw new IllegalStateException("glib.properties", e);
		}
		// Set before the SDKs start, so code run from those calls reads the configured channel id
		// rather than the empty default.
		DKSingleSDKSettings.SDK_CHANNELID = get("channel_id");
		AppContext.getInstance().init(game);
		MobileMmPay.getInstance().initPurchase(game, get("mm_app_id"), get("mm_app_key"));
		CmgbPay.getInstance(game).initSdk();
	}

	public static void onResume() {
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		// exitGame and MenuItem commands need the activity, so they must not run after this until
		// onCreate runs again.
		activity = null;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String get(String key) {
		return config.getProperty(key, "");
	}

	private static boolean flag(String key) {
		// Only "true", in any letter case, reads as true; an empty or missing value is false.
		return Boolean.parseBoolean(get(key));
	}

	public static class GLibMenu {
		public static int getPayType() {
			// Throws NumberFormatException when pay_type is missing, because a missing key reads
			// as "".
			return Integer.parseInt(get("pay_type"));
		}

		public static boolean isStartGameNeedsMusic() {
			// Only the exact value 1 turns the music on; true does not.
			return "1".equals(get("start_music"));
		}

		/** null when the config names no more-games page. */
		public static MenuItem getMoreGamesMenu() {
			return "".equals(get("more_games_url")) ? null : new MenuItem(get("more_games_url"));
		}

		public static void exitGame() {
			activity.finish();
		}
	}

	public static class MenuItem {
		private final String url;

		MenuItem(String url) {
			this.url = url;
		}

		public Cmd getCmd() {
			return new Cmd() {
				@Override
				public void action() {
					// Opens the page with ACTION_VIEW from the stored game activity.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			};
		}
	}

	public interface Cmd {
		void action();
	}

	public static class GLibPay {
		public static boolean canRemindBeforePay() {
			return flag("remind_before_pay");
		}

		public static boolean isNeedsDrawPayUi() {
			return flag("draw_pay_ui");
		}

		public static boolean isPayUiNeedsConfirm() {
			return flag("pay_ui_confirm");
		}

		public static PayInfo getA5PayInfo(int index) {
			// Reads the same pay.N.info key that pay uses as the order description.
			return new PayInfo(get("pay." + index + ".info"));
		}

		/** Pays pay point index through the pay SDK; cb gets 1 when paid, else 0, and the index. */
		public static void pay(final int index, final GLibPayCallback cb) {
			// Keys are per pay point, so index 2 reads pay.2.product_id, pay.2.price, pay.2.name
			// and so on. app_code, channel_id, mm_app_id, mm_app_key, mm_skin and gb_use_sms are
			// shared by all points.
			String p = "pay." + index + ".";
			String productId = get(p + "product_id");
			// An unconfigured pay point answers unpaid at once, and nothing reaches PayManager.
			if ("".equals(productId)) {
				cb.onPayResult(0, index);
				return;
			}
			String price = get(p + "price");
			PayManager payManager = AppContext.getInstance().getPayManager();
			// The MDO and YBK data are null when their pay code is empty, while the MM and GB data
			// are always built. mm_skin and pay.N.gb_props_type must therefore parse as integers,
			// or this throws before anything is stored.
			payManager.setPayInfo(new PayOrder(productId, get(p + "name"), get(p + "info"), price, get("app_code")),
					"".equals(get(p + "mdo_paycode")) ? null : new DKCMMdoData(productId, price,
							get(p + "mdo_paycode"), get(p + "mdo_paydata"), get("channel_id")),
					new DKCMMMData(get("mm_app_id"), get("mm_app_key"), get(p + "mm_paycode"), productId,
							Integer.parseInt(get("mm_skin"))),
					new DKCMGBData(flag("gb_use_sms"), flag(p + "gb_repeated"),
							Integer.parseInt(get(p + "gb_props_type")), get(p + "gb_billing_index"), productId),
					"".equals(get(p + "ybk_paycode")) ? null : new DKCMYBKData(get(p + "ybk_paycode")));
			// The callback is keyed by the pay point's index and is set only after setPayInfo has
			// stored the order.
			payManager.getPayDispatcher().setCallback(index, new IDKSDKCallBack() {
				@Override
				public void onResponse(String result) {
					int code;
					try {
						// Unparsable JSON or a missing code field counts as code 0.
						code = new JSONObject(result).getInt("code");
					} catch (JSONException e) {
						code = 0;
					}
					// Only code 3010 means paid; any other code gives 0.
					cb.onPayResult(code == 3010 ? 1 : 0, index);
				}
			});
		}
	}

	public static class PayInfo {
		private final String info;

		PayInfo(String info) {
			this.info = info;
		}

		public String getInfo() {
			return info;
		}
	}

	public static class GLibAbout {
		public static String getGameName() {
			return get("game_name");
		}

		public static String getGameVersionName() {
			return get("game_version");
		}

		public static String getGameType() {
			return get("game_type");
		}

		public static String getCompanyName() {
			return get("company_name");
		}

		public static String getServiceCallNumber() {
			return get("service_phone");
		}

		public static String getServiceMail() {
			return get("service_mail");
		}

		public static String getDisClainmer() {
			return get("disclaimer");
		}
	}
}

package com.raldador.rungroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.PrefUtil;
import com.bridetra.platform.single.util.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** Plays the engine's part for the tests: starts the game, makes Unity's calls, reads what Unity got. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected MainActivity game;
	protected SdkServer server;

	@Before
	public void startServer() throws IOException {
		server = new SdkServer();
		DKSingleSDKSettings.SERVER_URL = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the game on a device whose SIM has this operator code, or no SIM when it is null. */
	protected void startGame(String operator) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(operator == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator(operator);
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected SharedPreferences.Editor prefs() {
		return game.getSharedPreferences(PrefUtil.PREF_NAME, Context.MODE_PRIVATE).edit();
	}

	/** Unity's GetPayWindow: clears the log, confirms the three dialogs and starts the pay activity that the game asked for. */
	protected DKContainerActivity payWindow(int index) {
		ShadowLog.clear();
		game.GetPayWindow(String.valueOf(index));
		for (int i = 0; i < 3; i++) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		Intent pay = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(DKContainerActivity.class, pay).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity received, oldest first. */
	protected static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static String lastUnity() {
		List<String> messages = unity();
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}

	/** Runs the main looper until Unity has a pay result or the "purchase failed" dialog shows. */
	protected static void awaitPay() throws InterruptedException {
		for (int i = 0; i < 100 && !lastUnity().startsWith("SDKListen.GetMeunWindow") && failureButton() == null; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Clicks item i of the open list dialog (the other-payment view). */
	protected static void clickItem(int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(i);
		idle();
	}

	/** The pay ends in the "purchase failed" dialog, whose button tells Unity and closes the pay activity. */
	protected static void assertFailsWithDialog(Activity pay) throws InterruptedException {
		awaitPay();
		assertFalse(lastUnity().startsWith("SDKListen.GetMeunWindow"));
		failureButton().performClick();
		assertEquals("SDKListen.GetMeunWindow(0,0)", lastUnity());
		assertTrue(pay.isFinishing());
	}

	/** The button of the "purchase failed" dialog when it shows, else null. */
	protected static android.view.View failureButton() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		return dialog.findViewById(ResUtil.getId(dialog.getContext(), "dk_dialog_btn"));
	}
}

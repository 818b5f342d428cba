package com.raldador.rungroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.NextPayment;

/** The jobs that Unity calls on MainActivity. */
public class MainActivityTest extends GameTestBase {
	@Test
	public void startLoadsConfigAndStartsPaySdk() {
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = false;
		DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = false;
		startGame("46000");
		assertEquals(game, AppContext.getInstance().getContext());
		assertEquals("cm", DKSingleSDKSettings.PHONE_MNC);
		assertEquals("100023", DKSingleSDKSettings.SDK_CHANNELID);
		assertTrue(DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK && DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK);
	}

	@Test
	public void pauseSendsInvertedFlag() {
		startGame(null);
		MainActivity.PostPause(true);
		MainActivity.PostPause(false);
		assertEquals("[SDKListen.GetPause(0), SDKListen.GetPause(1)]", unity().toString());
	}

	@Test
	public void exitSendsNull() {
		startGame(null);
		MainActivity.PostExit();
		assertEquals("SDKListen.GetExit(null)", lastUnity());
	}

	@Test
	public void musicToggleFollowsConfigForPayTypeOne() {
		startGame(null);
		game.GetMusicToggle("");
		assertEquals("SDKListen.GetMusicToggle(0)", lastUnity());
	}

	@Test
	public void debugIsLogged() {
		startGame(null);
		game.GetDebug("hello");
		assertEquals("log - hello", ShadowLog.getLogsForTag(MainActivity.ACTIVITY_TAG).get(0).msg);
	}

	@Test
	public void payWindowPaysThePointAndTellsUnity() throws InterruptedException {
		startGame(null);
		DKContainerActivity pay = payWindow(1);
		AlertDialog billing = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
		assertEquals("获得5000金币，资费6元", shadowOf(billing).getMessage());
		NextPayment.succeed("alipay");
		clickItem(0);
		awaitPay();
		assertEquals("SDKListen.GetMeunWindow(1,1)", lastUnity());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void moreGamesOpensItsPage() {
		startGame(null);
		game.GetMoreGameWindow("");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://rungroom.example/more", page.getDataString());
	}

	@Test
	public void moreGamesIsOffered() {
		startGame(null);
		game.GetMoreGameWindowToggle("");
		assertEquals("SDKListen.GetMoreGameWindowToggle(1)", lastUnity());
	}

	@Test
	public void exitWindowFinishesTheGame() {
		startGame(null);
		assertFalse(game.isFinishing());
		game.GetExitWindow("");
		assertTrue(game.isFinishing());
	}

	@Test
	public void aboutWindowSendsTheAboutLines() {
		startGame(null);
		game.GetAboutWindow("");
		assertEquals("SDKListen.GetAboutWindow(游戏名称:跑酷小屋\n游戏版本:1.0.0\n游戏类型:休闲跑酷\n公司名称:跑酷小屋工作室\n"
				+ "客服电话:400-000-0000\n客服邮箱:service@rungroom.example\n免责声明:本游戏仅供娱乐\n)", lastUnity());
	}
}

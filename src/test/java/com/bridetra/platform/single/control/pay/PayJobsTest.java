/*
 * Runs each pay job end to end from the pay window. It checks what the game is told, what was sent
 * or recorded, and whether the window closes. Helpers drive the UI: confirmSms confirms the latest
 * dialog and returns the SMS it sent, and sent fires that SMS's sent intent with a result code.
 * payCm starts on operator 46000 with a stored billing order, and payByCard fills and confirms the
 * card form. Paid totals are read back from OrderDao by serial, IMEI, channel and carrier type.
 */
package com.bridetra.platform.single.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.Digest;
import com.raldador.rungroom.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.NextPayment;

/** The pay jobs, each from the pay window that Unity opens. */
public class PayJobsTest extends GameTestBase {
	/**
	 * The last message the tests expect the game to get after a paid pay; UNPAID is the message
	 * after an unpaid one.
	 */
	private static final String PAID = "SDKListen.GetMeunWindow(1,0)";
	private static final String UNPAID = "SDKListen.GetMeunWindow(0,0)";

	private static ShadowSmsManager.TextSmsParams confirmSms() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// idle runs the main-thread work the click queued, so the SMS has been sent by the time
		// its params are read.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private static void sent(ShadowSmsManager.TextSmsParams sms, int resultCode) throws PendingIntent.CanceledException {
		// Firing the sent PendingIntent with a result code is how each test decides whether the
		// SMS went out.
		sms.getSentIntent().send(resultCode);
		idle();
	}

	private double paidThrough(String channel, String mnc) {
		return OrderDao.getInstance(game).sumAmount(DeviceUtil.getSnid(), DeviceUtil.getImei(game), channel, mnc);
	}

	private DKContainerActivity payCm(String sequence) {
		startGame("46000");
		prefs().putString("dk_sequence_of_mobile_billing", sequence).commit();
		return payWindow(0);
	}

	private DKContainerActivity payByCard(int item) {
		startGame(null);
		DKContainerActivity pay = payWindow(0);
		clickItem(item);
		AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
		// The card form holds the card number and password fields as its first two children.
		ViewGroup form = (ViewGroup) shadowOf(card).getView();
		((EditText) form.getChildAt(0)).setText("1234567890");
		((EditText) form.getChildAt(1)).setText("secret");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return pay;
	}

	@Test
	public void smsPaySendsSignedChannelRequestAndRecordsThePay() throws Exception {
		startGame("46003");
		DKContainerActivity pay = payWindow(0);
		ShadowSmsManager.TextSmsParams sms = confirmSms();
		assertEquals("1065800001", sms.getDestinationAddress());
		// The SMS text is comma-separated: fields 0, 1 and 5 are fixed, field 2 is an order id
		// matching the pattern below, field 3 is not checked on its own, and field 4 is a
		// signature.
		String[] f = sms.getText().split(",");
		assertEquals("P1001,I002,rungroom", f[0] + "," + f[1] + "," + f[5]);
		assertTrue(f[2], f[2].matches("FCG[0-9A-Za-z]{6}10001100023"));
		// The signature is the second half, 16 of 32 hex characters, of the lowercase MD5 of
		// fields 0 and 1 without the comma, then fields 2 and 3, then the key.
		String digest = Digest.hash(("P1001I002" + f[2] + f[3] + "K7f3a9c").getBytes(), false);
		assertEquals(digest.substring(16), f[4]);
		sent(sms, Activity.RESULT_OK);
		assertEquals(PAID, lastUnity());
		// The pay is recorded as 2.0 under channel cm_sms with carrier type ct, the type that
		// SimUtil maps 46003 to.
		assertEquals(2.0, paidThrough("cm_sms", "ct"), 0);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void smsNotSentFailsWithDialogThatAnswersTheGame() throws Exception {
		startGame("46003");
		DKContainerActivity pay = payWindow(0);
		sent(confirmSms(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertFailsWithDialog(pay);
		// A failed send records nothing.
		assertEquals(0.0, paidThrough("cm_sms", "ct"), 0);
	}

	@Test
	public void mdoSmsSendsItsPayDataToItsPayCode() {
		payCm("mdo");
		ShadowSmsManager.TextSmsParams sms = confirmSms();
		assertEquals("1065842410", sms.getDestinationAddress());
		assertEquals("RG1001", sms.getText());
	}

	@Test
	public void mmPayAnswersAtOnceUnpaidThenPaid() {
		payCm("MM");
		// The first MM try answers unpaid at once with a failure toast. After NextPayment.succeed,
		// the second window ends paid and records 2.0.
		assertEquals(UNPAID, lastUnity());
		assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		NextPayment.succeed("mm");
		DKContainerActivity pay = payWindow(0);
		assertEquals(PAID, lastUnity());
		assertEquals(2.0, paidThrough("MM", "cm"), 0);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void gameBasePayAnswersAtOnceUnpaidThenPaid() {
		payCm("gb_sdk");
		assertEquals(UNPAID, lastUnity());
		assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		NextPayment.succeed("gb");
		payWindow(0);
		assertEquals(PAID, lastUnity());
		assertEquals(2.0, paidThrough("gb_sdk", "cm"), 0);
	}

	@Test
	public void orderIsUploadedOnlyWhileTheChannelSwitchIsOn() throws InterruptedException {
		payCm("MM");
		// The upload arrives asynchronously, so the test polls for up to 5 s (100 × 50 ms) before
		// counting orders.
		for (int i = 0; i < 100 && server.getOrders().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, server.getOrders().size());
		// A stored 0 makes ChannelSwitch.isEnabled false, so the second pay must add no order
		// within 500 ms.
		prefs().putInt("dk_flag_channel_switch", 0).commit();
		payWindow(0);
		Thread.sleep(500);
		assertEquals(1, server.getOrders().size());
	}

	@Test
	public void prepaidCardUnpaidByServerEndsFailed() throws InterruptedException {
		// Item 3 is the prepaid card; the server is not told to pay it, so the pay must end with
		// the failure dialog.
		assertFailsWithDialog(payByCard(3));
	}

	@Test
	public void gameCardPaidByServerGives3010() throws InterruptedException {
		NextPayment.succeed("card");
		DKContainerActivity pay = payByCard(4);
		awaitPay();
		assertEquals(PAID, lastUnity());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void cardPayWithoutServerEndsFailed() throws InterruptedException {
		// With the server stopped, the card request gets no answer, and the pay must still end
		// failed rather than wait.
		server.stop();
		assertFailsWithDialog(payByCard(4));
	}

	@Test
	public void alipayUnpaidEndsFailed() throws InterruptedException {
		otherViewItemUnpaidEndsFailed(0);
	}

	@Test
	public void tencentUnpaidEndsFailed() throws InterruptedException {
		otherViewItemUnpaidEndsFailed(1);
	}

	@Test
	public void woReaderUnpaidEndsFailed() throws InterruptedException {
		otherViewItemUnpaidEndsFailed(2);
	}

	/**
	 * Items 0 to 2 of the no-SIM other view each go unpaid and must end with the failure dialog.
	 */
	private void otherViewItemUnpaidEndsFailed(int item) throws InterruptedException {
		startGame(null);
		DKContainerActivity pay = payWindow(0);
		clickItem(item);
		assertFailsWithDialog(pay);
	}

	@Test
	public void woStoreUnpaidEndsFailed() throws InterruptedException {
		startGame("46001");
		// Operator 46001 maps to cu, whose major channel opens the WoShop view, as
		// PayChannelSelectorTest shows.
		assertFailsWithDialog(payWindow(0));
	}

	@Test
	public void ybkUnpaidEndsFailed() throws InterruptedException {
		assertFailsWithDialog(payCm("ybkcm"));
	}
}

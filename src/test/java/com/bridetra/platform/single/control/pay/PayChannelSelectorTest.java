/*
 * Tests which pay view PayChannelSelector.createPayRequest picks for product 1001 at price 2. The
 * choice depends on the SIM operator, the stored billing order, the server's channel data and the
 * stored pay limits. Each test starts the game with an operator code and registers an unstarted
 * container activity with PayManager. It then asks for a choice with fixed MM data and no MDO or
 * GB data.
 */
package com.bridetra.platform.single.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridetra.platform.single.control.PayViewController;
import com.bridetra.platform.single.core.AppContext;
import com.bridetra.platform.single.db.OrderDao;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.ui.channel.ChannelViewValue;
import com.raldador.rungroom.GameTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Channel choice: which pay view createPayRequest gives. */
public class PayChannelSelectorTest extends GameTestBase {
	private final DKCMMMData mm = new DKCMMMData("300008800001", "key", "30000880000101", "1001", 1);
	private DKCMYBKData ybk;

	private void start(String operator) {
		startGame(operator);
		AppContext.getInstance().getPayManager()
				.setPayActivity(Robolectric.buildActivity(DKContainerActivity.class).get());
	}

	private ChannelViewValue choose(String price) {
		return new PayChannelSelector().createPayRequest("1001", price, null, mm, null, ybk, null);
	}

	@Test
	public void withoutSimOffersOtherViewWithSmsItem() {
		start(null);
		ChannelViewValue value = choose("2");
		assertEquals(PayViewController.VT_PayMainOtherView, value.getViewType());
		assertTrue(value.isHasPayItem());
	}

	@Test
	public void cmSimTriesCarrierSdksInDefaultThenStoredOrder() {
		ybk = new DKCMYBKData("YBK1001");
		start("46000");
		assertEquals(PayViewController.VT_PayCMMMView, choose("2").getViewType());
		// A stored sequence overrides the default order: with ybkcm first, the YBK view wins once
		// YBK data is present.
		prefs().putString("dk_sequence_of_mobile_billing", "ybkcm,MM").commit();
		assertEquals(PayViewController.VT_PayYBKView, choose("2").getViewType());
	}

	@Test
	public void serverMajorChannelIsChosen() {
		start("46001");
		ChannelViewValue value = choose("2");
		assertEquals(PayViewController.VT_PayWoShopView, value.getViewType());
		assertEquals("WO1001", value.getPayItem().getPayCode());
	}

	@Test
	public void blockedMajorChannelFallsBackToTheChannelsAfterIt() {
		start("46001");
		// This is buildLimitKey("cu", "cu_wostore"). A limit of 0 blocks the major channel, and
		// the choice moves on to ct_sms.
		prefs().putInt("dk_limit_cu_cu_wostore", 0).commit();
		ChannelViewValue value = choose("2");
		assertEquals(PayViewController.VT_PayMainSMSView, value.getViewType());
		assertEquals("ct_sms", value.getChannel());
	}

	@Test
	public void amountReachingTheLimitPassesAndOneOverIsBlocked() {
		start("46000");
		// One earlier record of amount 1 on MM. With limit 3, the new 2 brings the total to
		// exactly 3 and passes. With limit 2, the total of 3 is over and the choice falls to
		// cm_sms.
		OrderDao.getInstance(game).addOperatorRecord("r1", "cm", "MM", "1", false);
		prefs().putInt("dk_limit_cm_MM", 3).commit();
		assertEquals("MM", choose("2").getChannel());
		// The limit is stored as a string this time, and the test still expects it to apply.
		prefs().putString("dk_limit_cm_MM", "2").commit();
		assertEquals("cm_sms", choose("2").getChannel());
	}
}

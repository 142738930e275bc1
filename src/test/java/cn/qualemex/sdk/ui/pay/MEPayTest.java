/*
 * Tests the payment flow that MESdk.payFixed starts. MEPayActivity is built from the intent the
 * game started, and the screens in its me_main_view container are driven by taps and list picks.
 * PayPaths and AccountPaths show the orders and balances the server holds. A payment ends at once
 * when the balance covers it or pay init fails; otherwise the player backs out of every screen,
 * and leave checks that the game heard a single result.
 */
package cn.qualemex.sdk.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEMoney;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEPayChannel;
import standin.server.AccountPaths;
import standin.server.PayPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEPayTest extends AccountTestBase {
	/**
	 * Each result the game's pay callback receives, added through paid::add; the tests expect
	 * exactly one.
	 */
	private final List<MEResult> paid = new ArrayList<>();
	/**
	 * The pay activity of the current test, set by payFixed.
	 */
	private MEPayActivity pay;

	/** A trial account logged in through MECore, credited with coins (fen) by the test, then the game pays 6 yuan. */
	private void payFixed(boolean loggedIn, int coins) {
		if (loggedIn) {
			// The one-element array lets the anonymous callback set a flag the test can poll.
			final boolean[] done = new boolean[1];
			MECore.instance().trialAccount(game, new MEDelegate.CommonResult() {
				public void onComplete(MEResult r, Bundle b) {
					done[0] = true;
				}
			});
			// The wait also asserts that the trial login produced a valid user.
			assertTrue(TestEnv.idleUntil(() -> done[0], 5000) && MEVar.mUser.isValid());
			// Sets the balance straight on the server record.
			AccountPaths.accounts.get(MEVar.mUser.uid).coins = coins;
		}
		// Charges 600 for one gem; paid::add collects the result.
		MESdk.getInstance().payFixed(game, new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(600)), "G1", "cb",
				null, "gem", "宝石", 1, 0, paid::add));
		// setup() takes the activity through create, start and resume, so its first screen is
		// added.
		pay = Robolectric.buildActivity(MEPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private View find(String id) {
		// Resolves a view id by name against the pay activity.
		return pay.findViewById(MEResourceUtil.getId(pay, id));
	}

	private Fragment shown() {
		// The fragment currently held by the me_main_view container.
		return pay.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(pay, "me_main_view"));
	}

	private boolean await(Class<?> type) {
		// Waits up to 5000 ms for that container to hold a fragment of the given type.
		return TestEnv.idleUntil(() -> type.isInstance(shown()), 5000);
	}

	private void pick(AdapterView<?> list, int position) {
		// Clicks a row with no view and an id equal to its position, then idles so posted work
		// runs.
		list.performItemClick(null, position, position);
		TestEnv.idle(0);
	}

	private String payStr(String name) {
		return pay.getString(MEResourceUtil.getString(pay, name));
	}

	private void tap(String id) {
		find(id).performClick();
		TestEnv.idle(0);
	}

	/** Picks a value in the chooser dialog that a row of the card screen opens. */
	private void choose(String row, int position) {
		// Depends on the tap having opened a dialog, since the pick goes to the latest one.
		tap(row);
		pick(ShadowDialog.getLatestDialog().findViewById(MEResourceUtil.getId(pay, "me_choose_type_gridview")), position);
	}

	/** Runs what starts a recharge: its new order is answered unpaid and the player is told. */
	private PayPaths.Order unpaid(Runnable start) {
		// Counts orders first so the order made by start sits at that index in values(); with 3
		// orders before, the new one is index 3.
		int orders = PayPaths.orders.size();
		start.run();
		// The failure toast shows once the server answers the order unpaid.
		assertTrue(TestEnv.idleUntil(() -> payStr("me_recharge_rechrage_failed").equals(toast()), 5000));
		PayPaths.Order order = new ArrayList<>(PayPaths.orders.values()).get(orders);
		assertFalse(order.paid);
		return order;
	}

	/** The game hears the result once the player backs out of every screen. */
	private void leave(MEResult expected) {
		// Presses back and idles until the activity finishes, then requires the game to have heard
		// exactly the expected result.
		while (!pay.isFinishing()) {
			pay.onBackPressed();
			TestEnv.idle(0);
		}
		assertEquals(Arrays.asList(expected), paid);
	}

	@Test
	public void withNoCoinsAChannelRechargeIsAnsweredUnpaidAndTheGameHearsFailed() {
		payFixed(true, 0);
		assertTrue(await(MEPayfragment.class));
		// The price of 600 shows as 6.00; with no coins, paying from balance is refused.
		assertTrue(((TextView) find("me_pay_sum_money")).getText().toString().contains("6.00"));
		tap("me_pay_need_to_pay_layout");
		assertEquals(payStr("me_recharge_lack_of_balance"), toast());
		// Rows of me_pay_cp_list follow MEPayChannel order, so a channel's ordinal is its
		// position.
		pick((AdapterView<?>) find("me_pay_cp_list"), MEPayChannel.WECHAT.ordinal());
		assertTrue(await(MEChargeFragment.class));
		// Picking the first recharge amount creates a WeChat order of 1000; with it unpaid,
		// backing out reports CHARGE_FAILED.
		PayPaths.Order order = unpaid(() -> pick((AdapterView<?>) find("me_charge_cp_list"), 0));
		assertEquals("wechat", order.payChannel);
		assertEquals(1000, order.amount);
		leave(MEResult.CHARGE_FAILED);
	}

	@Test
	public void backOnTheFirstScreenWithNothingTriedIsCancelled() {
		payFixed(true, 0);
		assertTrue(await(MEPayfragment.class));
		// Backing out before trying anything reports CHARGE_CANCEL instead.
		leave(MEResult.CHARGE_CANCEL);
	}

	@Test
	public void aCreditedBalancePaysAndDrops() {
		payFixed(true, 1000);
		assertTrue(await(MEPayfragment.class));
		// 1000 coins cover the 600 price: the game hears SUCCESS, the activity closes, and 1000 -
		// 600 = 400 is left on the server and in MEVar.mUser.blance.
		tap("me_pay_need_to_pay_layout");
		assertTrue(TestEnv.idleUntil(() -> !paid.isEmpty(), 5000));
		assertEquals(Arrays.asList(MEResult.SUCCESS), paid);
		assertTrue(pay.isFinishing());
		assertEquals(400, AccountPaths.accounts.get(MEVar.mUser.uid).coins);
		assertEquals(400, MEVar.mUser.blance);
	}

	@Test
	public void phoneCardIsCheckedThenAnsweredUnpaid() {
		payFixed(true, 0);
		assertTrue(await(MEPayfragment.class));
		pick((AdapterView<?>) find("me_pay_cp_list"), MEPayChannel.PHONE_CARD.ordinal());
		assertTrue(await(MEPhoneCardInputFragment.class));
		// The phone-card screen hides the card-type row.
		assertEquals(View.GONE, find("me_recharge_card_type_layout").getVisibility());
		((EditText) find("me_recharege_input_card")).setText("1234567890123456");
		((EditText) find("me_recharege_input_pwd")).setText("123456789012345678");
		// A 16-digit card with an 18-digit password is refused as an invalid card or password when
		// the amount row is tapped.
		tap("me_recharge_amount_layout");
		assertEquals(payStr("me_recharge_invaild_card_or_pwd"), toast());
		((EditText) find("me_recharege_input_card")).setText("12345678901234567");
		// A 17-digit card with the same 18-digit password passes, so the missing amount is
		// reported next.
		tap("me_recharge_recharge_btn");
		assertEquals(payStr("me_recharge_invaild_amount"), toast());
		choose("me_recharge_amount_layout", 0);
		// a China Unicom card (15/19) has other face values: the CMCC pick of 10 yuan no longer holds
		((EditText) find("me_recharege_input_card")).setText("123456789012345");
		((EditText) find("me_recharege_input_pwd")).setText("1234567890123456789");
		tap("me_recharge_recharge_btn");
		assertEquals(payStr("me_recharge_invaild_amount"), toast());
		choose("me_recharge_amount_layout", 0);
		// With a valid pair and the first amount picked again, the order is made for 2000 and
		// answered unpaid.
		assertEquals(2000, unpaid(() -> tap("me_recharge_recharge_btn")).amount);
		leave(MEResult.CHARGE_FAILED);
	}

	@Test
	public void gameCardIsCheckedThenAnsweredUnpaid() {
		payFixed(true, 0);
		assertTrue(await(MEPayfragment.class));
		pick((AdapterView<?>) find("me_pay_cp_list"), MEPayChannel.GAME_CARD.ordinal());
		assertTrue(await(MEGameCardInputFragment.class));
		// Empty card and password fields are refused first; once filled, the missing game type is
		// reported.
		tap("me_recharge_recharge_btn");
		assertEquals(payStr("me_recharge_invaild_card_or_pwd"), toast());
		((EditText) find("me_recharege_input_card")).setText("8888");
		((EditText) find("me_recharege_input_pwd")).setText("9999");
		tap("me_recharge_recharge_btn");
		assertEquals(payStr("me_recharge_invaild_game_type"), toast());
		// Picking the third card type and the third amount lets the order go out on the gamecard
		// channel.
		choose("me_recharge_card_type_layout", 2);
		choose("me_recharge_amount_layout", 2);
		assertEquals("gamecard", unpaid(() -> tap("me_recharge_recharge_btn")).payChannel);
		leave(MEResult.CHARGE_FAILED);
	}

	@Test
	public void aDisabledChannelIsRefused() {
		payFixed(true, 0);
		assertTrue(await(MEPayfragment.class));
		// Disabling WeChat after the screen shows makes picking it show a toast and keep the pay
		// screen.
		pay.mDisablePayChannelList.add(MEPayChannel.WECHAT.getId());
		pick((AdapterView<?>) find("me_pay_cp_list"), MEPayChannel.WECHAT.ordinal());
		assertEquals(payStr("me_recharge_channel_not_available"), toast());
		assertTrue(shown() instanceof MEPayfragment);
	}

	@Test
	public void aFailedPayInitTellsTheGameFailed() {
		// With no logged-in user, pay init fails: the game hears CHARGE_FAILED and the activity
		// finishes without any back press.
		payFixed(false, 0);
		assertTrue(TestEnv.idleUntil(() -> !paid.isEmpty(), 5000));
		assertEquals(Arrays.asList(MEResult.CHARGE_FAILED), paid);
		assertTrue(pay.isFinishing());
	}
}

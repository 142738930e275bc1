/*
 * Tests the user center opened through MESdk.userCenter, for a named account and for a guest:
 * showing account details, binding a phone by SMS code, logging out, and a guest turning into a
 * named account. Results are checked on the screens, in MEVar.mUser, in the saved accounts and in
 * the logouts recorded for the game.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEUserCenterTest extends AccountTestBase {

	/**
	 * MESdk.userCenter starts an activity from game; idle(0) lets that run, and the intent
	 * Robolectric recorded is then opened as main.
	 */
	private void openUserCenter() {
		MESdk.getInstance().userCenter(game, null);
		TestEnv.idle(0);
		open(shadowOf(game).getNextStartedActivity());
		assertTrue(screen() instanceof MEUserCenterFragment);
	}

	/** Fills phone and SMS code on the bind screen (shared by bind and guest bind) and taps next. */
	private void bindPhone(String phone) {
		type("me_ver_phone", phone);
		type("me_ver_vercode", sendCode(phone));
		click("me_ver_next_step");
	}

	@Test
	public void userCentreShowsTheAccountBindsAPhoneAndLogsOut() {
		String name = newName();
		account(name, "pass1234");
		login();
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		openUserCenter();
		assertEquals(name, text("me_user_center_username"));
		// Without a phone the info line shows the bind tip, and a named account can change its
		// password.
		assertEquals(str("me_user_center_bind_tip"), text("me_bind_phone_info"));
		assertTrue(text("me_user_center_blance").startsWith(str("me_recharge_balance")));
		assertEquals(View.VISIBLE, v("me_user_center_change_pwd").getVisibility());

		click("me_user_center_bind_or_change");
		assertTrue(screen() instanceof MEBindFragment);
		String phone = newPhone();
		type("me_ver_phone", phone);
		// Leaving after the code is sent returns to the user center without finishing the
		// activity.
		sendCodeAndLeave(phone);
		assertTrue(screen() instanceof MEUserCenterFragment);
		assertFalse(main.isFinishing());
		click("me_user_center_bind_or_change");
		bindPhone(phone);
		assertTrue(awaitScreen(MEBindSuccFragment.class));
		// A named account's bind success shows viewpage4, and the mobile is stored masked.
		assertEquals(MEUser.userLimit.getViewpage4(), text("me_bind_content"));
		String masked = phone.substring(0, 3) + "****" + phone.substring(7);
		assertEquals(masked, MEVar.mUser.mobile);
		// Back from the success screen, the user center puts the masked phone in the bind tip and
		// offers unbind.
		main.onBackPressed();
		TestEnv.idle(0);
		assertEquals(String.format(str("me_bind_mobile_tip"), masked), text("me_bind_phone_info"));
		assertEquals(str("me_user_center_unbind_phone"), text("me_user_center_phone_text"));

		// Logging out finishes the activity, reports one logout to the game and leaves the SDK
		// logged out.
		click("me_user_center_logout");
		assertTrue(main.isFinishing());
		assertEquals(1, logouts.size());
		assertFalse(MESdk.getInstance().isLogin());
	}

	@Test
	public void guestBindsAPhoneThenSetsNameAndPasswordAndLogsInAgain() {
		login();
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		openUserCenter();
		// A trial user sees the guest icon; its change-password button leads to a guide screen
		// whose bind button opens binding.
		assertEquals(View.VISIBLE, v("me_user_center_guest_icon").getVisibility());
		click("me_user_center_change_pwd");
		click("me_guide_bind_btn");
		String phone = newPhone();
		type("me_ver_phone", phone);
		sendCodeAndLeave(phone);
		assertTrue(screen() instanceof MEGuidebindFragment);
		click("me_guide_bind_btn");
		bindPhone(phone);
		// A guest that binds a phone must then pick a name and password, and the password rule
		// text comes from InitInfo.
		assertTrue(awaitScreen(MEGuestPwdFragment.class));
		String name = newName();
		type("me_login_phone", name);
		type("me_inputpwd_pwd", "abc");
		click("me_inputpwd_finish");
		assertEquals(MEUser.userLimit.getReg_password(), toast());
		type("me_inputpwd_pwd", "secret77");
		click("me_inputpwd_finish");
		// Finishing logs the guest out (one logout reported) and shows account login with the new
		// name prefilled and saved first.
		assertTrue(awaitScreen(MEAccountLoginFragment.class));
		assertEquals(str("me_user_center_bind_phone_success"), toast());
		assertEquals(1, logouts.size());
		assertEquals(name, savedAccounts().get(0).uName);
		assertEquals(name, text("me_login_phone"));
	}
}

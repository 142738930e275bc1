/*
 * Tests user center screens reached through the is_go_to_user_center and is_go_to_kefu extras:
 * unbinding a phone by SMS code, the customer service text, and a guest binding a phone that
 * already belongs to an account. Phones are bound by writing the AccountPaths server data
 * directly. Outcomes are checked there, in MEVar.mUser and in the saved account list.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;
import standin.server.AccountPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEUserCenterScreensTest extends AccountTestBase {

	/**
	 * Reopens MEMainActivity on the user center through its intent extra.
	 */
	private void userCenter() {
		open(new Intent(game, MEMainActivity.class).putExtra("is_go_to_user_center", true));
	}

	/** Taps send-code and types the code the stand-in server texted to this phone. */
	private void typeCode(String phone) {
		type("me_ver_vercode", sendCode(phone));
	}

	/**
	 * The server record of the logged-in user, looked up by its uid.
	 */
	private AccountPaths.Account loggedIn() {
		return AccountPaths.accounts.get(MEVar.mUser.uid);
	}

	@Test
	public void unbindPhoneBySmsCode() {
		account(newName(), "pass1234");
		login();
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		String phone = newPhone();
		// Binds the phone on the server and gives the local user the masked form the screens show:
		// three characters, four stars, then everything from index 7, so abcdefghijk becomes
		// abc****hijk.
		loggedIn().phone = phone;
		MEVar.mUser.mobile = phone.substring(0, 3) + "****" + phone.substring(7);
		userCenter();
		click("me_user_center_bind_or_change");
		assertTrue(screen() instanceof MEUnBindFragment);
		assertTrue(text("me_bind_phone_tip").contains(MEVar.mUser.mobile));
		// Leaving after a code is sent goes back to the user center.
		sendCodeAndLeave(phone);
		assertTrue(screen() instanceof MEUserCenterFragment);
		click("me_user_center_bind_or_change");
		typeCode(phone);
		click("me_ver_next_step");
		assertTrue(awaitScreen(MEUserCenterFragment.class));
		assertEquals(str("me_user_center_unbind_phone_success"), toast());
		// Unbinding clears the server phone to an empty string, and the label goes back to
		// offering a bind.
		assertEquals("", loggedIn().phone);
		assertEquals(str("me_user_center_bind_phone"), text("me_user_center_phone_text"));
	}

	@Test
	public void customerServiceShowsTheServersTextAndBackClosesWhenOnTop() {
		// With kefu emptied, the test waits until the content shows the server's text.
		MEUser.userLimit.setKefu("");
		open(new Intent(game, MEMainActivity.class).putExtra("is_go_to_kefu", true));
		assertTrue(TestEnv.idleUntil(() -> text("me_kefu_content").contains("800000000"), 5000));
		// When customer service was opened straight from the extra, its back button finishes the
		// activity.
		click("me_kefu_back");
		assertTrue(main.isFinishing());
	}

	@Test
	public void guestBindingAnOwnedPhoneUpgradesIntoThatAccount() {
		String owner = newName(), phone = newPhone();
		account(owner, "pass1234");
		// Gives the owner account the phone the guest will bind.
		for (AccountPaths.Account a : AccountPaths.accounts.values()) {
			if (a.uname.equals(owner)) {
				a.phone = phone;
			}
		}
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		click("me_account_login_guest_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		String guest = MEVar.mUser.uName;
		userCenter();
		click("me_user_center_bind_or_change");
		type("me_ver_phone", phone);
		typeCode(phone);
		click("me_ver_next_step");
		// Binding an owned phone offers an upgrade that names the phone in masked form.
		assertTrue(awaitScreen(MEUpgradeFragment.class));
		assertTrue(text("me_upgrade_info").contains(phone.substring(0, 3) + "****" + phone.substring(7)));
		click("me_upgrade_btn");
		// Upgrading shows viewpage2 and switches to the owner account: not a trial, saved first,
		// and the guest is dropped from the saved list.
		assertTrue(awaitScreen(MEBindSuccFragment.class));
		assertEquals(MEUser.userLimit.getViewpage2(), text("me_bind_content"));
		assertEquals(owner, MEVar.mUser.uName);
		assertFalse(MEVar.mUser.isTrial());
		assertEquals(owner, savedAccounts().get(0).uName);
		for (MEUser u : savedAccounts()) {
			assertFalse(guest.equals(u.uName));
		}
	}
}

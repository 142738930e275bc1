/*
 * Tests the password screens of MEMainActivity: resetting a forgotten password by SMS, changing it
 * from the user center, and choosing one after fast sign-up. Each flow is checked on the screens
 * the player sees and in the AccountPaths server data, where the stored password must equal the
 * MD5 of the new one. Each flow ends by logging in with that password.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;
import standin.server.AccountPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEPasswordScreensTest extends AccountTestBase {

	/**
	 * Finds the server account by user name with a linear scan; an unknown name fails the test
	 * with an AssertionError that carries the name.
	 */
	private AccountPaths.Account serverAccount(String name) {
		for (AccountPaths.Account a : AccountPaths.accounts.values()) {
			if (a.uname.equals(name)) {
				return a;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Waits up to 5000 ms for a toast that depends on a server reply; the failure message puts the
	 * expected text next to a toast.
	 */
	private void awaitToast(String text) {
		assertTrue(text + " <> " + toast(), TestEnv.idleUntil(() -> text.equals(toast()), 5000));
	}

	@Test
	public void forgottenPasswordIsResetBySmsAndLoginWorksWithIt() {
		String name = newName(), phone = newPhone();
		account(name, "oldpass1");
		// Tying the phone to the account on the server is what lets the forgotten-password flow
		// send it a code.
		serverAccount(name).phone = phone;
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		click("me_account_login_forgetpwd");
		assertTrue(screen() instanceof MEForgetPwdFragment);
		type("me_ver_phone", name);
		// Types a code certain to differ from the one sent: if the server sent 000000 it types
		// 111111, otherwise 000000.
		type("me_ver_vercode", "000000".equals(sendCode(phone)) ? "111111" : "000000");
		click("me_ver_next_step");
		awaitToast("验证码错误");
		// The real code is read from the server's smsCodes for this phone.
		type("me_ver_vercode", server.smsCodes.get(phone));
		click("me_ver_next_step");
		assertTrue(awaitScreen(MEInputPwdFragment.class));

		// customer service opened from here steps back here
		click("me_kefu");
		assertTrue(screen() instanceof MEKeFuFragment);
		click("me_kefu_back");
		assertTrue(screen() instanceof MEInputPwdFragment);
		assertTrue(!main.isFinishing());

		type("me_inputpwd_pwd", "newpass2");
		click("me_inputpwd_finish");
		assertTrue(awaitScreen(MEAccountLoginFragment.class));
		// After the reset, account login shows the name prefilled, and the server holds the MD5 of
		// newpass2.
		assertEquals(str("me_reset_pwd_success"), toast());
		assertEquals(MEUtils.md5("newpass2"), serverAccount(name).password);
		assertEquals(name, text("me_login_phone"));
		click("me_account_login_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(name, MEVar.mUser.uName);
	}

	@Test
	public void changePasswordChecksOldNewAndRepeatThenTheServer() {
		String name = newName();
		account(name, "oldpass1");
		login();
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		open(new android.content.Intent(game, MEMainActivity.class).putExtra("is_go_to_user_center", true));
		click("me_user_center_change_pwd");
		assertTrue(screen() instanceof MEResetPwdFragment);
		// Each row is old, new and repeat passwords plus the expected message name; all three are
		// refused on the device, so the toast is read without waiting.
		String[][] cases = {{"", "newpass2", "newpass2", "me_reset_pwd_invaild_old"},
				{"oldpass1", "abc", "abc", "me_reset_pwd_invaild_new"},
				{"oldpass1", "newpass2", "newpass3", "me_reset_pwd_different_pwd"}};
		for (String[] c : cases) {
			type("me_resetpwd_old", c[0]);
			type("me_resetpwd_new", c[1]);
			type("me_inputpwd_pwd", c[2]);
			click("me_resetpwd_finish");
			assertEquals(str(c[3]), toast());
		}
		// Only the repeat field is retyped, so new and repeat both hold newpass2 and the request
		// reaches the server, which rejects the wrong old password.
		type("me_resetpwd_old", "wrongpw1");
		type("me_inputpwd_pwd", "newpass2");
		click("me_resetpwd_finish");
		awaitToast("原密码错误");
		// With the correct old password the change succeeds and returns to the user center.
		type("me_resetpwd_old", "oldpass1");
		click("me_resetpwd_finish");
		assertTrue(awaitScreen(MEUserCenterFragment.class));
		assertEquals(str("me_reset_pwd_success"), toast());
		assertEquals(MEUtils.md5("newpass2"), serverAccount(name).password);

		// The change-password screen also links to the forgotten-password screen.
		click("me_user_center_change_pwd");
		click("me_forgetpwd");
		assertTrue(screen() instanceof MEForgetPwdFragment);
	}

	@Test
	public void fastSignGivesAnAccountThatLogsInWithThePassword() {
		login();
		// The fast sign-up password screen is opened directly, and idle(0) runs the pending
		// fragment change.
		main.goToFastSignPwdFragment();
		TestEnv.idle(0);
		// The same password rules as sign-up apply, raised by this screen's finish button.
		String[][] rules = {{"abc", MEUser.userLimit.getReg_password()}, {"aaaaaa", str("me_pwd_multiple")},
				{"abcdef", str("me_pwd_multiple")}};
		for (String[] r : rules) {
			type("me_login_pwd", r[0]);
			click("me_inputpwd_finish");
			assertEquals(r[0], r[1], toast());
		}
		((CheckBox) v("me_sign_agreement_check_box")).setChecked(false);
		type("me_login_pwd", "secret77");
		click("me_inputpwd_finish");
		assertEquals(str("me_sign_uncheck_agreement"), toast());
		((CheckBox) v("me_sign_agreement_check_box")).setChecked(true);
		click("me_inputpwd_finish");
		// Success lands on account login with the generated name prefilled, and that name logs in
		// with the chosen password.
		assertTrue(awaitScreen(MEAccountLoginFragment.class));
		String name = text("me_login_phone");
		assertEquals(MEUtils.md5("secret77"), serverAccount(name).password);
		click("me_account_login_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(name, MEVar.mUser.uName);
	}
}

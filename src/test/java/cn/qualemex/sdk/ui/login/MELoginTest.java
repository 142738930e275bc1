/*
 * Drives MEMainActivity's login flow under Robolectric by tapping and typing into views named by
 * resource id. Each test then checks which fragment ends up shown, the user in MEVar.mUser, the
 * saved account list, the toast text and the results gathered in logins. Preconditions are set
 * before login() or open() is called, because they decide the first screen: accounts made with
 * account(), the me_is_auto_login preference, intent extras, or fields of the AccountPaths server
 * data. Steps that wait on a server reply use awaitScreen or TestEnv.idleUntil, bounded at 5000
 * ms, while checks made on the device read the toast at once.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import standin.server.AccountPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MELoginTest extends AccountTestBase {

	/**
	 * Taps the button that lists saved accounts and returns the popup Robolectric last recorded
	 * for the application; it is the account popup only because that tap is what shows the latest
	 * popup.
	 */
	private PopupWindow recentAccounts() {
		click("me_more_account_btn");
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Finds the recent-account ListView inside the popup's content view, resolving the id by name
	 * against main, and lays it out so its rows exist as child views.
	 */
	private ListView list(PopupWindow popup) {
		return laidOut(popup.getContentView().findViewById(MEResourceUtil.getId(main, "me_recent_account_listview")));
	}

	/**
	 * Measuring with spec 0 (unspecified mode, size 0) and laying out in a 600 by 600 box creates
	 * the row views that fit, so getChildAt(i) returns a row that performItemClick and
	 * findViewById can use.
	 */
	private static ListView laidOut(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 600, 600);
		return list;
	}

	@Test
	public void firstScreenFollowsExtrasThenSavedAccounts() {
		// With no saved account the first screen is fast join.
		login();
		assertTrue(screen() instanceof MEFastJoinFragment);
		// Once an account is saved and auto login is off, login opens the account login screen
		// instead of signing in.
		account(newName(), "pass1234");
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		assertTrue(screen() instanceof MEAccountLoginFragment);
		// Intent extras win over the saved account: is_go_to_kefu opens customer service.
		open(new Intent(game, MEMainActivity.class).putExtra("is_go_to_kefu", true));
		assertTrue(screen() instanceof MEKeFuFragment);
		// MEVar.mUser gets a name before the user-center extra is used, and the user center screen
		// is only asserted in that state.
		MEVar.mUser.uName = "someone";
		open(new Intent(game, MEMainActivity.class).putExtra("is_go_to_user_center", true));
		assertTrue(screen() instanceof MEUserCenterFragment);
		// With auto login back on, the saved account signs in by itself: the logging-in screen
		// shows first and the welcome screen follows once the server replies.
		MESharedPUtils.putBoolean(game, "me_is_auto_login", true);
		login();
		assertTrue(screen() instanceof MELoginingFragment);
		assertTrue(awaitScreen(MEWelcomeFragment.class));
	}

	@Test
	public void fastJoinPlaysAsTrialAccountAndTheGameHearsIt() {
		login();
		// Fast join logs in a new trial account and saves it at the head of the saved list.
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertTrue(MEVar.mUser.isTrial());
		assertEquals(MEVar.mUser.uName, savedAccounts().get(0).uName);
		// The game's login callback is reported exactly once, with SUCCESS, and the floating
		// window exists afterwards.
		assertEquals(Arrays.asList(MEResult.SUCCESS), logins);
		assertNotNull(MyWindowManager.smallWindow);
	}

	@Test
	public void autoLoginUsesTheSavedTokenOrFallsBackToAccountLogin() {
		MEUser user = account(newName(), "pass1234");
		// Auto login is not switched off here, so the saved account signs in without any input.
		login();
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(user.uName, MEVar.mUser.uName);
		assertEquals(Arrays.asList(MEResult.SUCCESS), logins);

		// Overwrites the server's token for this user so the token saved on the device no longer
		// matches.
		for (AccountPaths.Account a : AccountPaths.accounts.values()) {
			if (a.uname.equals(user.uName)) {
				a.token = "expired";
			}
		}
		// Logging out first makes the next login() start again from the saved account.
		MEVar.mUser.logout();
		login();
		// A rejected token falls back to the account login screen with the toast asserted here.
		assertTrue(awaitScreen(MEAccountLoginFragment.class));
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void accountLoginByTypedPasswordWithEmptyFieldAndWrongPasswordMessages() {
		String name = newName();
		account(name, "pass1234");
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		// The empty-name and empty-password checks run on the device, so their toasts are read
		// right after the click without waiting.
		type("me_login_phone", "");
		click("me_account_login_login");
		assertEquals(str("me_input_uname"), toast());
		type("me_login_phone", name);
		click("me_account_login_login");
		assertEquals(str("me_input_pwd"), toast());
		type("me_login_pwd", "wrong99");
		click("me_account_login_login");
		// A wrong password is judged by the server, so the test idles up to 5000 ms for its
		// message and then finds LOGIN_FAILED recorded as the SDK's login result.
		assertTrue(TestEnv.idleUntil(() -> "帐号或密码错误".equals(toast()), 5000));
		assertEquals(MEResult.LOGIN_FAILED, MESdk.getInstance().mLoginResult);
		type("me_login_pwd", "pass1234");
		click("me_account_login_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(name, MEVar.mUser.uName);
	}

	@Test
	public void recentAccountsArePickedOrDeletedAndLogInByToken() {
		// The account created last, second, is the one prefilled in the name field.
		String first = newName(), second = newName();
		account(first, "pass1234");
		account(second, "pass1234");
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		assertEquals(second, text("me_login_phone"));
		ListView list = list(recentAccounts());
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds first, so row 0 is the most recent account; picking a row fills its name and
		// the marker password rather than a real password.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(first, text("me_login_phone"));
		assertEquals("!_atme_pwd_!", text("me_login_pwd"));

		list = list(recentAccounts());
		// Deleting the row whose account is in the name field removes it from the saved list and
		// clears that field.
		list.getChildAt(1).findViewById(MEResourceUtil.getId(main, "me_account_item_delete")).performClick();
		assertEquals(1, savedAccounts().size());
		assertEquals("", text("me_login_phone"));

		// The list changed after the deletion, so it is laid out again before row 0, now second,
		// is picked; logging in with the marker password then signs in as that account.
		laidOut(list).performItemClick(list.getChildAt(0), 0, 0);
		click("me_account_login_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(second, MEVar.mUser.uName);
	}

	@Test
	public void guestLoginFromAccountLogin() {
		account(newName(), "pass1234");
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		// Guest login from the account login screen logs in a new trial account and marks the
		// welcome screen with REGIESTE_USER.
		click("me_account_login_guest_login");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertTrue(MEVar.mUser.isTrial());
		assertEquals(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER, main.mType);
	}

	@Test
	public void markerPasswordGivesWayToAnyEdit() {
		String name = newName();
		account(name, "pass1234");
		MESharedPUtils.putBoolean(game, "me_is_auto_login", false);
		login();
		// A saved account shows the 12-character marker instead of its password; deleting only its
		// last character (index 11 to 12) empties the whole field instead of leaving 11
		// characters.
		assertEquals("!_atme_pwd_!", text("me_login_pwd"));
		((EditText) v("me_login_pwd")).getText().delete(11, 12);
		assertEquals("", text("me_login_pwd"));
		// Typing the marker back by hand and then changing the name also clears the password.
		type("me_login_pwd", "!_atme_pwd_!");
		type("me_login_phone", name + "2");
		assertEquals("", text("me_login_pwd"));
	}

	@Test
	public void signUpByNameNeedsTheAgreement() {
		login();
		click("me_fast_join_sign");
		String name = newName();
		type("me_signin_phone", name);
		type("me_signin_pwd", "secret77");
		((CheckBox) v("me_sign_agreement_check_box")).setChecked(false);
		// With the agreement box cleared, sign-up is refused with a toast.
		click("me_sign_sign");
		assertEquals(str("me_sign_uncheck_agreement"), toast());
		((CheckBox) v("me_sign_agreement_check_box")).setChecked(true);
		// Once checked, sign-up logs in the new account, marks the welcome screen as REGIESTE_USER
		// and saves it first.
		click("me_sign_sign");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER, main.mType);
		assertEquals(name, savedAccounts().get(0).uName);
	}

	@Test
	public void passwordRules() {
		login();
		click("me_fast_join_sign");
		type("me_signin_phone", "player1");
		// Each row pairs a password with the toast it must raise, and c[0] is the assertion
		// message so a failure names the password; abc gets the rule text from InitInfo, 111111
		// and abcdef both get me_pwd_multiple, and a password equal to the name is refused as
		// well.
		String[][] cases = {{"abc", MEUser.userLimit.getReg_password()}, {"111111", str("me_pwd_multiple")},
				{"abcdef", str("me_pwd_multiple")}, {"player1", str("me_pwd_uname_the_same")}};
		for (String[] c : cases) {
			type("me_signin_pwd", c[0]);
			click("me_sign_sign");
			assertEquals(c[0], c[1], toast());
			// No rejected password leaves the sign-up screen.
			assertTrue(screen() instanceof MESignInFragment);
		}
		// With the name cleared, the name check fires even though the password field still holds
		// the last case.
		type("me_signin_phone", "");
		click("me_sign_sign");
		assertEquals(str("me_input_uname"), toast());
		// Tapping the agreement text opens the agreement screen.
		click("me_sign_agreement_text");
		assertTrue(screen() instanceof MEAgreementFragment);
	}

	@Test
	public void signUpByPhoneWithTheSmsCode() {
		login();
		click("me_fast_join_sign");
		click("me_sign_mobile_sign");
		String phone = newPhone();
		type("me_phone", phone);
		// Leaving the phone sign-up after a code was sent returns to the name sign-up screen.
		sendCodeAndLeave(phone);
		assertTrue(screen() instanceof MESignInFragment);
		click("me_sign_mobile_sign");
		// Dropping the first digit makes the number invalid, refused with me_sign_invaild_phone
		// even though code and password are filled.
		type("me_phone", phone.substring(1));
		type("me_ver_vercode", "123456");
		type("me_mobile_sign_pwd", "secret77");
		click("me_ver_next_step");
		assertEquals(str("me_sign_invaild_phone"), toast());
		type("me_phone", phone);
		// sendCode returns the code issued for this phone, and the account made is named after the
		// phone.
		type("me_ver_vercode", sendCode(phone));
		click("me_ver_next_step");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(phone, MEVar.mUser.uName);
	}

	@Test
	public void backKeyStepsBackCancelsAtTheRootAndIsSwallowedWhileLoggingIn() {
		// Back from sign-up, and the back button on account login, both return to fast join.
		login();
		click("me_fast_join_sign");
		main.onBackPressed();
		TestEnv.idle(0);
		assertTrue(screen() instanceof MEFastJoinFragment);
		click("me_fast_join_login");
		assertTrue(screen() instanceof MEAccountLoginFragment);
		click("me_login_back");
		assertTrue(screen() instanceof MEFastJoinFragment);
		// Back on the root screen finishes the activity and reports LOGIN_CANCEL once.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(Arrays.asList(MEResult.LOGIN_CANCEL), logins);

		// With needCode set on the server, fast join leads to the invite screen; back from there
		// lands on account login with isShowBack cleared.
		AccountPaths.needCode = true;
		login();
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEInviteFragment.class));
		main.onBackPressed();
		TestEnv.idle(0);
		assertTrue(screen() instanceof MEAccountLoginFragment);
		assertFalse(MEAccountLoginFragment.isShowBack);

		// Login now starts by itself; back is ignored while the logging-in screen shows, and the
		// flow still ends on the invite screen because needCode is still set.
		login();
		assertTrue(screen() instanceof MELoginingFragment);
		main.onBackPressed();
		assertTrue(screen() instanceof MELoginingFragment);
		assertFalse(main.isFinishing());
		assertTrue(awaitScreen(MEInviteFragment.class));
	}

	@Test
	public void gameInitInfoIsCachedParsedAndToldToObservers() {
		// A fresh InitInfo drops the server values, so the activity must fetch them; the observer
		// is counted so the test can wait for exactly one notification.
		AtomicInteger told = new AtomicInteger();
		MEUser.userLimit = new InitInfo();
		main = Robolectric.buildActivity(MEMainActivity.class).create().get();
		assertFalse(MEUser.userLimit.getKefu().contains("800000000"));
		// An observer registered after create still hears the parsed reply, after which kefu holds
		// the server's text.
		main.registerObverser(told::incrementAndGet);
		assertTrue(TestEnv.idleUntil(() -> told.get() == 1, 5000));
		assertTrue(MEUser.userLimit.getKefu().contains("800000000"));
		// The same reply stores the protocol version in preferences, replacing the default 1.0
		// with 1.1.
		assertTrue(TestEnv.idleUntil(() -> "1.1".equals(MESharedPUtils.getString(main, "protocol", "1.0")), 5000));
		// the next start applies the cached reply before the server answers
		MEUser.userLimit = new InitInfo();
		Robolectric.buildActivity(MEMainActivity.class).create();
		assertTrue(MEUser.userLimit.getKefu().contains("800000000"));
	}
}

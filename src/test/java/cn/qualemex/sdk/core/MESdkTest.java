/*
 * Robolectric tests of the MESdk entry points on the AccountTestBase setup. They cover init's
 * parameter checks, logout through changeAccount, and the user centre when no one is logged in.
 * They also cover orientation and exit when no channel exiter exists. The tests read what MESdk
 * leaves behind: the logout list, the auto-login flag, the float window and the next activity
 * started from the game.
 */
package cn.qualemex.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEAccountLoginFragment;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.login.MEWelcomeFragment;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MESdkTest extends AccountTestBase {

	@Test
	public void initAnswers1000OrMinus2ForMissingOrIllegalParams() {
		List<Integer> codes = new ArrayList<>();
		MESdk.getInstance().init(game, null, (r, b) -> codes.add(r.getCode()));
		MESdk.getInstance().init(game, config(""), (r, b) -> codes.add(r.getCode()));
		MESdk.getInstance().init(game, config("inception"), (r, b) -> codes.add(r.getCode()));
		// The list is checked with no idling, so init answers synchronously in call order. A null
		// config and an empty game id each give -2.
		assertEquals(Arrays.asList(-2, -2, 1000), codes);
		// The default setting uses the production login URL.
		assertEquals("https://svc.account.gamesdk.example/Member/login/", MEServerConfig.loginURL);
	}

	@Test
	public void logoutAndChangeAccountEndTheSessionAndReopenLogin() {
		// With a recent saved account, the login activity reaches the welcome screen with no
		// input.
		account(newName(), "pass1234");
		login();
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertTrue(MESdk.getInstance().isLogin());
		assertSame(MEVar.mUser, MESdk.getInstance().getUser());
		assertTrue(MESdk.getInstance().isPortrait());

		MESdk.getInstance().changeAccount(game, null);
		TestEnv.idle(0);
		// changeAccount reports exactly one SUCCESS logout and ends the session.
		assertEquals(Arrays.asList(MEResult.SUCCESS), logouts);
		assertFalse(MESdk.getInstance().isLogin());
		// The float button is removed along with the session.
		assertNull(MyWindowManager.smallWindow);
		// The default is true, so the flag must have been stored as false for this to pass. That
		// turns off auto-login, which is why the reopened login shows the account-login screen.
		assertFalse(MESharedPUtils.getBoolean(game, "me_is_auto_login", true));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MEMainActivity.class.getName(), next.getComponent().getClassName());
		open(next);
		assertTrue(screen() instanceof MEAccountLoginFragment);

		// logged out: the user centre only tells the player to log in
		MESdk.getInstance().userCenter(game, null);
		TestEnv.idle(0);
		// No activity is started; a toast asking the player to log in is all that happens.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(str("me_login_unlogin_tip"), toast());

		// A sensor-landscape orientation makes isPortrait false.
		MEVar.mOrientation = MEEnumHub.MEOrientation.ORIENTATION_SENSOR_LANDSCAPE;
		assertFalse(MESdk.getInstance().isPortrait());
	}

	@Test
	public void exitLeavesTheExitToTheGame() {
		boolean[] no3rd = {false};
		MESdk.getInstance().exit(game, null, new MEExitCallback() {
			public void onExit() {
				fail();
			}

			public void onNo3rdExiterProvide() {
				no3rd[0] = true;
			}
		});
		TestEnv.idle(0);
		assertTrue(no3rd[0]);
	}
}

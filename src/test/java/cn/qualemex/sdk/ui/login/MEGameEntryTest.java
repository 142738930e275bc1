/*
 * Robolectric tests of what follows a quick join on the account SDK. The welcome screen reports
 * one login SUCCESS and ignores back. It then closes the login activity by itself after about 2 s.
 * Going to the user centre from the welcome screen keeps the activity open. When the server
 * requires an invitation code, no login result is sent until a valid code is entered.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import standin.server.AccountPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEGameEntryTest extends AccountTestBase {

	@Test
	public void welcomeTellsTheGameThenClosesSoTheGameCarriesOn() {
		login();
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		// One SUCCESS reaches the game as the welcome screen appears, and the welcome text names
		// the user.
		assertEquals(Arrays.asList(MEResult.SUCCESS), logins);
		assertTrue(text("me_welcome_welcome_text").contains(MEVar.mUser.uName));
		// Back is ignored while the welcome screen counts down.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// 2100 ms is past the timed close, and the login is still reported only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(main.isFinishing());
		assertEquals(1, logins.size());
	}

	@Test
	public void userCentreFromWelcomeKeepsTheActivityOpen() {
		login();
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		click("me_welcome_user_center");
		assertTrue(screen() instanceof MEUserCenterFragment);
		// After the same wait the activity is still open, so leaving the welcome screen for the
		// user centre stops the timed close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertFalse(main.isFinishing());
	}

	@Test
	public void invitationCodeIsCheckedAndItsPageOpens() {
		AccountPaths.needCode = true;
		AccountPaths.inviteCodes.add("LOGIN2CODE");
		login();
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEInviteFragment.class));
		// While the invitation screen shows, the game gets no login result.
		assertTrue(logins.isEmpty());

		click("me_get_invite_code_btn");
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The get-code button opens the server's invite page in a browser by ACTION_VIEW.
		assertEquals(MECore.getInviteCodeUrl, page.getDataString());
		assertTrue(page.getDataString().endsWith("/Page/invite"));

		click("me_input_invite_code_finish");
		// An empty code is refused at once with a local toast and no server call, since it is
		// checked with no waiting.
		assertEquals(str("me_invite_code_invaild"), toast());
		type("me_input_invite_code", "NOSUCHCODE");
		click("me_input_invite_code_finish");
		// An unknown code needs the server's reply, so the test waits, and the player stays on the
		// invitation screen.
		assertTrue(TestEnv.idleUntil(() -> "邀请码无效或已被使用".equals(toast()), 5000));
		assertTrue(screen() instanceof MEInviteFragment);
		type("me_input_invite_code", "LOGIN2CODE");
		click("me_input_invite_code_finish");
		// The valid code leads to the welcome screen and to exactly one SUCCESS.
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		assertEquals(Arrays.asList(MEResult.SUCCESS), logins);
	}
}

/*
 * Robolectric tests of the frame's own screens. The splash MEFrameWelcomeActivity is one. The
 * other is MEFrameActivity, which MEGameProxy opens by intent with a "code" extra: 0 for the
 * invitation check and 1 for the game-config notice. Each test captures the intent started from
 * the game activity and builds the page from it with open(). view() then finds widgets by resource
 * name through MEResourceUtil, because ids are looked up at run time.
 */
package cn.qualemex.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.sdk.FrameTestBase;
import cn.qualemex.framework.sdk.MEGameProxy;
import standin.server.FramePaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEFrameViewTest extends FrameTestBase {
	/**
	 * This is the page most recently built by open(); view() reads from it, so open() must run
	 * first.
	 */
	private MEFrameActivity page;

	@Test
	public void splashShowsTheConfiguredImageThenOpensTheGame() {
		MEFrameWelcomeActivity splash = Robolectric.buildActivity(MEFrameWelcomeActivity.class).setup().get();
		ImageView image = splash.findViewById(MEResourceUtil.getId(splash, "me_welcome_image"));
		// The splash image must be created from the me_logo drawable resource.
		assertEquals(MEResourceUtil.getDrawable(splash, "me_logo"), shadowOf(image.getDrawable()).getCreatedFromResId());
		// The back press is ignored: at 900 ms the splash is neither finishing nor has it started
		// anything.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// By 1100 ms in all, the timer has fired, so the splash's delay lies between 900 and 1100
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The game is started by an action built as "atme.cp.MainActivity" followed by the package
		// name, not by a class name.
		assertEquals("atme.cp.MainActivity" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void invitationCodeIsAskedForWhenNeededAndCheckedByTheServer() {
		List<MEResult> results = new ArrayList<>();
		// The user name is unique to this run, keeping it apart from users that other tests have
		// left on the shared server.
		MEGameProxy.getInstance().getUser().setUserInfo("inv" + System.nanoTime(), "p", "t");
		// not needed: passes at once
		open(invitation(results));
		// When the server does not require a code, the page reports a result and closes with no
		// input.
		assertTrue(TestEnv.idleUntil(() -> results.size() == 1 && page.isFinishing(), 5000));

		// needCode makes the server ask for an invitation code, and T1 is the only valid one.
		// finally resets needCode so later tests are not asked.
		FramePaths.needCode = true;
		FramePaths.inviteCodes.add("T1");
		try {
			open(invitation(results));
			assertTrue(TestEnv.idleUntil(() -> view("me_input_invite_code") != null, 5000));
			((EditText) view("me_input_invite_code")).setText("WRONG");
			view("me_input_invite_code_finish").performClick();
			// An unknown code is refused with the server's message in a toast, and the page stays
			// open for another attempt.
			assertTrue(TestEnv.idleUntil(() -> "邀请码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
			((EditText) view("me_input_invite_code")).setText("T1");
			view("me_input_invite_code_finish").performClick();
			assertTrue(TestEnv.idleUntil(() -> results.size() == 2 && page.isFinishing(), 5000));
			// The valid code gives a second result, code 1000, and closes the page.
			assertEquals(1000, results.get(1).getCode());
		} finally {
			FramePaths.needCode = false;
		}
	}

	@Test
	public void gameConfigPageShowsTheServersNotice() {
		MEGameProxy.getInstance().getGameConfig_1th(game, null);
		TestEnv.idle(0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("code", -1));
		open(intent);
		assertTrue(TestEnv.idleUntil(() -> view("me_content_text") != null, 5000));
		// The notice text is the "content" of config "1" on the server, shown under the title 公告.
		assertEquals(FramePaths.configs.get("1").optString("content"), ((TextView) view("me_content_text")).getText().toString());
		assertEquals("公告", ((TextView) view("me_dialog_title")).getText().toString());
		// me_first closes the notice at once, with no server call.
		view("me_first").performClick();
		assertTrue(page.isFinishing());
	}

	private Intent invitation(List<MEResult> results) {
		// The result is appended when the page ends, so the list grows once per invitation check.
		MEGameProxy.getInstance().checkInvitation(game, null, (r, b) -> results.add(r));
		TestEnv.idle(0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("code", -1));
		return intent;
	}

	private void open(Intent intent) {
		page = Robolectric.buildActivity(MEFrameActivity.class, intent).setup().get();
	}

	private android.view.View view(String id) {
		return page.findViewById(MEResourceUtil.getId(page, id));
	}
}

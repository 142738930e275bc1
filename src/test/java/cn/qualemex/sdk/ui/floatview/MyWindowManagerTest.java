/*
 * Robolectric tests of the float button shown after login. It appears once the welcome screen is
 * reached and fades and tucks aside when left alone. It keeps a dragged height in shared
 * preferences, and a tap opens the big window, whose customer-service button restarts the SDK.
 * shown() searches every view added to the window manager, where the float windows live instead of
 * the activity. touch() sends a synthetic touch at given coordinates.
 */
package cn.qualemex.sdk.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.AccountTestBase;
import cn.qualemex.sdk.ui.login.MEWelcomeFragment;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MyWindowManagerTest extends AccountTestBase {

	private void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter to
		// the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private View shown(String id) {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			View found = view.findViewById(MEResourceUtil.getId(game, id));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void floatButtonAppearsInGameOpensTheBigWindowAndKeepsItsPlace() {
		login();
		// No float button exists before the player has joined.
		assertNull(MyWindowManager.smallWindow);
		click("me_fast_join_btn");
		assertTrue(awaitScreen(MEWelcomeFragment.class));
		FloatWindowSmallView small = MyWindowManager.smallWindow;
		assertNotNull(small);
		assertNotNull(shown("me_float_original_btn"));
		// left alone for 5 s it fades and tucks into the left edge
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) small.getLayoutParams();
		// After 5 s alone the button's alpha is 0.4 and x is -15, partly off the left edge.
		assertEquals(0.4f, params.alpha, 0.01f);
		assertEquals(-15, params.x);

		// a drag saves the height, and a new button starts there
		touch(small, MotionEvent.ACTION_DOWN, 10, 100);
		touch(small, MotionEvent.ACTION_MOVE, 10, 400);
		touch(small, MotionEvent.ACTION_UP, 10, 400);
		int y = MESharedPUtils.getInt(game, "ME_FLOAT_WINDOW_POSITION", 0);
		assertEquals(y, ((WindowManager.LayoutParams) small.getLayoutParams()).y);
		assertTrue(y > 100);
		MyWindowManager.removeSmallWindow(game);
		// A recreated button reads the saved y, so its place survives removal.
		MyWindowManager.createSmallWindow(game);
		small = MyWindowManager.smallWindow;
		assertEquals(y, ((WindowManager.LayoutParams) small.getLayoutParams()).y);

		// a tap opens the big window; customer service reopens the SDK on its page
		touch(small, MotionEvent.ACTION_DOWN, 10, 400);
		touch(small, MotionEvent.ACTION_UP, 12, 405);
		assertNull(MyWindowManager.smallWindow);
		shown("me_kefu_btn").performClick();
		TestEnv.idle(0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// The customer-service button starts the SDK with is_go_to_kefu. It closes the big window
		// and brings the small button back.
		assertTrue(intent.getBooleanExtra("is_go_to_kefu", false));
		assertNull(shown("me_kefu_btn"));
		assertNotNull(MyWindowManager.smallWindow);
	}
}

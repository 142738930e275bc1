/*
 * Drives the static SplusUnitySDKMethod entry points the way the Unity game calls them, using
 * UnityGame to init, log in and open screens. Each UnityPlayer.messages entry holds the receiving
 * object, the method name and the payload. Server-side results are read from SplusPaths and
 * FramePaths. Static state such as isInitSDK, mActivity and MEGameProxy's user persists between
 * calls, so some tests set it explicitly.
 */
package com.peltarex.unity3d.game;

import static com.peltarex.unity3d.game.UnityGame.last;
import static com.peltarex.unity3d.game.UnityGame.screen;
import static com.peltarex.unity3d.game.UnityGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.ixmeno.splus.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.pay.MEPayActivity;
import standin.server.FramePaths;
import standin.server.SplusPaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SplusUnitySDKMethodTest {
	/**
	 * Removes the small float window after every test, so one test's window does not carry into
	 * the next.
	 */
	@After
	public void closeFloatWindow() {
		MyWindowManager.removeSmallWindow(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initSendsTheChannelsFlagsThenSuccess() throws Exception {
		UnityGame.init();
		// The flags message comes first, before on_init_success.
		String[] first = UnityPlayer.messages.get(0);
		assertEquals("SplusSDK", first[0]);
		assertEquals("on_init_sdk", first[1]);
		JSONObject flags = new JSONObject(first[2]);
		assertTrue(flags.getBoolean("isExitGame") && flags.getBoolean("isEnterUserCenter")
				&& flags.getBoolean("isSwitchAccount") && flags.getBoolean("isLogout"));
		// These false flags are why the BBS and more-games calls below are expected to have no
		// effect.
		assertTrue(!flags.getBoolean("isEnterBBS") && !flags.getBoolean("isMoreGame"));
		assertEquals("6001", new JSONObject(last("on_init_success")).getString("code"));
	}

	@Test
	public void loginBeforeInitIsRetriedAndGivesTheLayersAccount() throws Exception {
		Field isInitSDK = SplusUnitySDKMethod.class.getDeclaredField("isInitSDK");
		isInitSDK.setAccessible(true);
		// isInitSDK is static, so it is forced to false to make this login arrive before any init.
		isInitSDK.set(null, false); // a game that calls login before init has finished
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityPlayer.messages.clear();
		// Login is requested before the server is up and before init has run. The login screen
		// clicked below exists only after init, which shows the request was held and then retried.
		SplusUnitySDKMethod._splusLogin(a);
		TestEnv.server();
		SplusUnitySDKMethod._splusInit(a, 1001, "appkey", 0);
		UnityGame.click(screen(MEMainActivity.class), "me_fast_join_btn");
		waitFor(() -> last("on_login_success") != null);
		JSONObject ua = new JSONObject(last("on_login_success"));
		// The server keys accounts by channel id and p_uid, and the uid sent to the game must
		// match that account's uid.
		SplusPaths.Account account = SplusPaths.accounts.get("152:" + ua.getString("p_uid"));
		assertEquals(account.uid, ua.getString("uid"));
		assertEquals("atme", ua.getString("channelLable"));
		assertEquals("152", ua.getString("channelId"));
		assertTrue(ua.getString("sign").length() == 32 && ua.has("timestamp") && ua.has("ischangeAccount"));
		// The framework's user holds p_uid, while Unity receives the account's uid as uid.
		assertEquals(ua.getString("p_uid"), MEGameProxy.getInstance().getUser().uid);
	}

	@Test
	public void switchAccountLogsOutThenInAsAnother() throws Exception {
		Activity a = UnityGame.init();
		JSONObject first = UnityGame.login(a);
		UnityPlayer.messages.clear();
		SplusUnitySDKMethod._switchAccountSDK(a);
		// on_logout is present without any wait, so the switch sends the logout before the new
		// login screen.
		assertEquals("ok", last("on_logout"));
		UnityGame.click(screen(MEMainActivity.class), "me_account_login_guest_login"); // a new guest
		waitFor(() -> last("on_login_success") != null);
		JSONObject second = new JSONObject(last("on_login_success"));
		// A new guest login gives a different uid and marks ischangeAccount as "true".
		assertNotEquals(first.getString("uid"), second.getString("uid"));
		assertEquals("true", second.getString("ischangeAccount"));
	}

	@Test
	public void userCenterOpensAndLogoutReachesTheGame() throws Exception {
		Activity a = UnityGame.init();
		UnityGame.login(a);
		SplusUnitySDKMethod._enterUser(a);
		screen(MEMainActivity.class);
		SplusUnitySDKMethod._logout(a);
		waitFor(() -> "ok".equals(last("on_logout")));
	}

	@Test
	public void bbsIsNotOfferedSoNothingHappens() {
		Activity a = UnityGame.init();
		UnityPlayer.messages.clear();
		SplusUnitySDKMethod._enterBBS(a);
		assertTrue(UnityPlayer.messages.isEmpty());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void exitWithoutAChannelExitScreenIsLeftToTheGame() {
		Activity a = UnityGame.init();
		SplusUnitySDKMethod._exitGame(a);
		waitFor(() -> "ok".equals(last("on_exit_click")));
	}

	@Test
	public void rechargeGivesTheOrderThenTheChannelsResult() throws Exception {
		Activity a = UnityGame.init();
		UnityGame.login(a);
		PayManager.getInstance().sendGameStatics(a, "12", "S12", "r1", "hero", "10", "2", "", "");
		// RechargeBean is built as amount 0.53, 7 and "gems"; the amount is what the two order
		// checks below look at.
		SplusUnitySDKMethod._recharge(a, new RechargeBean(0.53f, 7, "gems"));
		waitFor(() -> last("on_get_pay_order_id") != null);
		String order = last("on_get_pay_order_id");
		// The server order keeps the float amount 0.53 unchanged.
		assertEquals(0.53f, SplusPaths.orders.get(order).money, 0);
		MEPayActivity pay = screen(MEPayActivity.class);
		// The newest frame order is the one this recharge created, and its payExt ties it to the
		// order id sent to Unity.
		FramePaths.Order frameOrder = (FramePaths.Order) FramePaths.orders.values().toArray()[FramePaths.orders.size() - 1];
		assertEquals(order, frameOrder.payExt);
		// 0.53 multiplied by 100 gives 53.
		assertEquals(53, frameOrder.amount); // in fen
		pay.onBackPressed(); // the player leaves the pay screen unpaid
		waitFor(() -> last("on_pay_failed") != null);
		// Leaving the screen unpaid sends on_pay_failed with code "1002".
		assertEquals("1002", new JSONObject(last("on_pay_failed")).getString("code"));
	}

	@Test
	public void lifecycleCallsAndMoreGames() {
		Activity a = UnityGame.init();
		// These lifecycle calls take no activity, so the static mActivity is set directly.
		SplusUnitySDKMethod.mActivity = a;
		UnityPlayer.messages.clear();
		SplusUnitySDKMethod._on_Pause();
		SplusUnitySDKMethod._on_Resume();
		SplusUnitySDKMethod._on_ShowMoreGame(); // no more games in this channel: nothing is shown
		SplusUnitySDKMethod._on_Exit_OnDestory();
		SplusUnitySDKMethod._functionSDK();
		// Only pause, resume and _functionSDK's on_init_sdk reach Unity; the more-games and
		// destroy calls send nothing.
		assertEquals("on_pause on_resume on_init_sdk", String.join(" ", methods()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/**
	 * Lists the method name of each received message, in order.
	 */
	private static String[] methods() {
		String[] m = new String[UnityPlayer.messages.size()];
		for (int i = 0; i < m.length; i++) {
			m[i] = UnityPlayer.messages.get(i)[1];
		}
		return m;
	}
}

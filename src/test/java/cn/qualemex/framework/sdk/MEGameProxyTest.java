/*
 * Robolectric tests of MEGameProxy, the entry point a game calls, run against FrameTestBase's test
 * server and game activity. They cover init and the channel picked from MEXSdkConfig. They also
 * cover the account calls passed to the account SDK's activities, role and item reports,
 * fixed-price payment and exit. Listener results are gathered into lists and turned into bare
 * codes by codes(). reported() scans the server's recorded events while holding the server's lock.
 */
package cn.qualemex.framework.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.impl.MEChargerImpl;
import cn.qualemex.framework.impl.MEUserManagerImpl;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.pay.MEPayActivity;
import com.qualemex.game.AnzhiExiter;
import com.qualemex.game.AnzhiUserManagerImpl;
import standin.server.FramePaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEGameProxyTest extends FrameTestBase {
	private final MEGameProxy proxy = MEGameProxy.getInstance();

	@Test
	public void initLoadsTheAtmeChannelWhichInitsTheAccountSdk() {
		// FrameTestBase has already run one init before this test, so inits holds just that
		// success.
		assertEquals(Arrays.asList(1000), codes(inits));
		assertSame(MEFrameChannel.ATME, MEFrameVar.mChannel);
		assertTrue(proxy.getUserManager() instanceof MEUserManagerImpl);
		assertTrue(proxy.getCharger() instanceof MEChargerImpl);
		assertTrue(proxy.getExiter() instanceof MEFrameExiterEmpty);
		assertEquals("inception", MEVar.mGameId);
		// the packaged properties' advertiser id
		assertEquals("ad_pack", MEFrameVar.mAdvertiseId);
		// With the default server setting the order URL uses the production host; the TEST setting
		// below switches it to the beta host.
		assertEquals("https://api.frame.gamesdk.example/Frame/getOrder/", MEFrameServerConfig.frameGetOrderUrl);

		MEFrameConfig test = config();
		test.setmServer(MEEnumHub.MEServer.TEST);
		// The device count is taken before the second init so that the wait only passes on a
		// report made by that init.
		int ads = FramePaths.adDevices.size();
		init(test);
		assertTrue(TestEnv.idleUntil(() -> FramePaths.adDevices.size() > ads, 5000));
		// Test mode is announced to the player by a toast.
		assertEquals("SDK is running in test mode.", ShadowToast.getTextOfLatestToast());
		assertEquals("https://beta.api.frame.gamesdk.example/Frame/getOrder/", MEFrameServerConfig.frameGetOrderUrl);
	}

	@Test
	public void initRefusesMissingOrIllegalParams() {
		// inits is cleared so that only these two calls are checked. A null config and an empty
		// sign key are each refused with -2.
		inits.clear();
		proxy.init(game, null, (r, b) -> inits.add(r));
		MEFrameConfig noKey = config();
		noKey.setmSignKey("");
		proxy.init(game, noKey, (r, b) -> inits.add(r));
		assertEquals(Arrays.asList(-2, -2), codes(inits));
		// A null callback cannot receive a result code, so init fails with a NullPointerException
		// instead.
		try {
			proxy.init(game, config(), null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void xsdkConfigChoosesTheChannelAndItsBundle() {
		MEXSdkConfig.Config packaged = MEXSdkConfig.getInstance().getmConfig();
		assertEquals("ATME", packaged.getChannel());
		Bundle anzhi = new Bundle();
		anzhi.putString("appKey", "k1");
		// mConfig is swapped for an ANZHI config with its own bundle. The finally block puts the
		// packaged ATME config back even if init throws, so later tests see ATME again.
		MEXSdkConfig.getInstance().mConfig = new MEXSdkConfig.Config("ANZHI", anzhi);
		try {
			proxy.init(game, config(), (r, b) -> inits.add(r));
		} finally {
			MEXSdkConfig.getInstance().mConfig = packaged;
		}
		assertSame(MEFrameChannel.ANZHI, MEFrameVar.mChannel);
		// init copies the channel's bundle into MEFrameVar.mBundle and picks the Anzhi user
		// manager and exiter.
		assertEquals("k1", MEFrameVar.mBundle.getString("appKey"));
		assertTrue(proxy.getUserManager() instanceof AnzhiUserManagerImpl);
		assertTrue(proxy.getExiter() instanceof AnzhiExiter);
	}

	@Test
	public void loginLogoutUserCentreAndChangeAccountGoThroughTheAccountSdk() throws Exception {
		List<MEResult> logins = new ArrayList<>();
		List<MEResult> logouts = new ArrayList<>();
		proxy.setUserListener(game, new MEUserListener() {
			public void onLogin(MEResult result) {
				logins.add(result);
			}

			public void onLogout(MEResult result) {
				logouts.add(result);
			}
		});
		// The ATME channel reports that it has a user centre and supports both account switching
		// and logout.
		assertTrue(proxy.isHasUserCenter() && proxy.isSupportChangeAccount(game, null) && proxy.isSupportLogout(game, null));
		proxy.login(game, null);
		// idle(0) runs the work posted to the main looper, so the activity start has happened
		// before it is read.
		TestEnv.idle(0);
		assertEquals(MEMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// the player logs in on the account SDK's screens, which report it
		accountLoggedIn();
		// Setting the account SDK's last result to SUCCESS is what sends onLogin here. Its message
		// is JSON whose channelParam, a JSON string, carries the account's uid and token.
		MESdk.getInstance().setAccountLastErrorCodeMsg(MEResult.SUCCESS);
		assertEquals(1000, logins.get(0).getCode());
		JSONObject channel = new JSONObject(new JSONObject(logins.get(0).getMsg()).getString("channelParam"));
		assertEquals(MEVar.mUser.uid, channel.getString("uid"));
		assertEquals(MEVar.mUser.token, channel.getString("token"));
		// The frame user's nickname is copied from the account user's name.
		assertEquals(MEVar.mUser.uName, MEFrameVar.mUser.uNick);
		// a cancelled login is passed on as it is
		MESdk.getInstance().loginCallback();
		assertEquals(MEResult.LOGIN_CANCEL.getCode(), logins.get(1).getCode());

		proxy.userCenter(game, null);
		TestEnv.idle(0);
		// The user centre reuses the login activity and marks the intent with
		// is_go_to_user_center.
		assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("is_go_to_user_center", false));
		proxy.changeAccount(game, null);
		TestEnv.idle(0);
		// changeAccount first reports one logout with code 1000 and then starts the login activity
		// again.
		assertEquals(Arrays.asList(1000), codes(logouts));
		assertEquals(MEMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		proxy.logout(game, null);
		TestEnv.idle(0);
		// logout adds a second 1000, giving two logouts in this test.
		assertEquals(Arrays.asList(1000, 1000), codes(logouts));
	}

	@Test
	public void extendDataServerAndUseReachTheUserAndTheDataCentre() {
		// The data centre is initialised first so that the role, use and server reports below
		// reach the server's event list.
		MEDataCenter.getInstance().init(game, 1, 60000);
		playerInServer();
		assertEquals("s1", MEFrameVar.mServiceId);
		Bundle role = new Bundle();
		// nanoTime makes the role id unique, so reported() cannot match a role event left in the
		// shared event list by another test.
		role.putString("roleId", "r" + System.nanoTime());
		role.putString("roleName", "勇者");
		role.putString("zoneId", "s1");
		role.putString("isUpgrade", "true");
		proxy.submitExtendData(game, role);
		proxy.use(game, "g1", "宝石", 30);
		assertEquals(role.getString("roleId"), MEFrameVar.mUser.roleId);
		// The server event comes from playerInServer. The wait passes only once all three reports
		// have been recorded, within 5 s.
		assertTrue(TestEnv.idleUntil(() -> reported("role", "roleId", role.getString("roleId"))
				&& reported("use", "goldAmount", "30") && reported("server", "serverId", "s1"), 5000));
	}

	@Test
	public void payFixedGetsAServerOrderThenOpensThePayScreen() {
		playerInServer();
		List<MEResult> pays = new ArrayList<>();
		// Getting the order is asynchronous and opening the pay screen is not a result, so pays
		// stays empty while the payment is still open.
		proxy.payFixed(game, "cp1", "60钻石", "d60", 600, 1, "cpinfo", pays::add);
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda hand back the intent it found, because a lambda may
		// only capture effectively final locals.
		assertTrue(TestEnv.idleUntil(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null, 5000));
		assertEquals(MEPayActivity.class.getName(), next[0].getComponent().getClassName());
		// The order id handed to the pay screen keys the server's record. The record carries the
		// amount, the player's uid from playerInServer, and cpinfo as payExt.
		FramePaths.Order order = FramePaths.orders.get(MEPayActivity.mParam.getOrderId());
		assertEquals(600, order.amount);
		assertEquals("10001", order.uid);
		assertEquals("cpinfo", order.payExt);
		assertFalse(order.paid);
		assertEquals("s1", MEVar.mServiceId);
		assertTrue(pays.isEmpty());
	}

	@Test
	public void payFixedAnswersMinus2000WithoutPlayerOrInfoOrWhenTheOrderIsRefused() {
		List<MEResult> pays = new ArrayList<>();
		// This first call has no player on the server. The next call has an empty extra info, and
		// the last has a sign key the server refuses.
		proxy.payFixed(game, "cp1", "60钻石", "d60", 600, 1, "cpinfo", pays::add);
		playerInServer();
		proxy.payFixed(game, "cp1", "60钻石", "d60", 600, 1, "", pays::add);
		MEFrameVar.mSignKey = "NOT_THE_KEY";
		proxy.payFixed(game, "cp1", "60钻石", "d60", 600, 1, "cpinfo", pays::add);
		// The refused order's answer comes from the server asynchronously, so the test waits for
		// all three results.
		assertTrue(TestEnv.idleUntil(() -> pays.size() == 3, 5000));
		assertEquals(Arrays.asList(-2000, -2000, -2000), codes(pays));
		// The third message is the server's text for a bad signature, passed on unchanged. No pay
		// screen was opened for any of the three calls.
		assertEquals("签名错误", pays.get(2).getMsg());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void exitWithoutAChannelExiterLeavesItToTheGame() {
		// The array lets the anonymous callback set a flag that the test can read afterwards.
		boolean[] no3rd = {false};
		proxy.exit(game, null, new MEExitCallback() {
			public void onExit() {
				fail();
			}

			public void onNo3rdExiterProvide() {
				no3rd[0] = true;
			}
		});
		TestEnv.idle(0);
		assertTrue(no3rd[0]);
		// The ATME channel has no more-games page.
		assertFalse(proxy.isNeedShowMoreGame(game));
	}

	/**
	 * Holding the server's lock keeps the event list from changing during the loop, since the
	 * server adds events from another thread. optString gives "" for a missing key and turns
	 * numbers into text, so a goldAmount of 30 matches "30".
	 */
	private boolean reported(String event, String key, String value) {
		synchronized (server) {
			for (JSONObject e : FramePaths.events) {
				if (event.equals(e.optString("event")) && value.equals(e.optString(key))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Turns a result list into its codes so that a whole sequence can be compared with one
	 * assertEquals.
	 */
	private static List<Integer> codes(List<MEResult> results) {
		List<Integer> codes = new ArrayList<>();
		for (MEResult r : results) {
			codes.add(r.getCode());
		}
		return codes;
	}
}

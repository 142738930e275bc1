/*
 * Runs one channel through MEGameProxy by replacing MEXSdkConfig's private config with one that
 * names the channel. The tests then check init, user, charge, exit and callback results. setUp
 * initialises the proxy with listeners that record into inits and heard. tearDown restores the
 * packaged config and clears the user and server fields, because both are shared static state.
 * Channel answers arrive through AnzhiWrapper.mCallback as JSON, and their callback_key selects
 * the listener.
 */
package com.qualemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.framework.sdk.MEXSdkConfig;

import com.priravan.usercenter.sdk.AnzhiUserCenter;
import com.priravan.usercenter.sdk.ChannelSdkScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testutil.TestEnv;

/** The ANZHI channel, chosen by MEXSdkConfig, through MEGameProxy. */
@RunWith(RobolectricTestRunner.class)
public class AnzhiChannelTest {
	/**
	 * Results passed to the init callback, one per init.
	 */
	private final List<MEResult> inits = new ArrayList<MEResult>();
	/**
	 * Login and logout results in arrival order, as "login <code> <message>" or "logout <code>".
	 */
	private final List<String> heard = new ArrayList<String>();
	private MEGameProxy proxy;
	private Activity activity;
	private Field configField;
	private Object packagedConfig;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		// The packaged settings name ATME; set the channel ANZHI as a packaged file naming it would.
		Bundle bundle = new Bundle();
		bundle.putString("appKey", "key");
		bundle.putString("appSecret", "secret");
		// Config's constructor is not public, so it is opened by reflection to build a config from
		// a channel name and a key bundle.
		Constructor<MEXSdkConfig.Config> c = MEXSdkConfig.Config.class.getDeclaredConstructor(String.class, Bundle.class);
		c.setAccessible(true);
		configField = MEXSdkConfig.class.getDeclaredField("mConfig");
		configField.setAccessible(true);
		// The packaged config is kept so that tearDown can put it back; otherwise the swapped
		// channel would remain for later tests.
		packagedConfig = configField.get(MEXSdkConfig.getInstance());
		configField.set(MEXSdkConfig.getInstance(), c.newInstance("ANZHI", bundle));

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MEFrameConfig config = new MEFrameConfig();
		config.setmGameId("inception");
		config.setmSignKey("YOUR_SIGN_KEY");
		config.setmOrientation(MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE);
		proxy = MEGameProxy.getInstance();
		proxy.init(activity, config, (result, b) -> inits.add(result));
		proxy.setUserListener(activity, new MEUserListener() {
			public void onLogin(MEResult result) {
				heard.add("login " + result.getCode() + " " + result.getMsg());
			}

			public void onLogout(MEResult result) {
				heard.add("logout " + result.getCode());
			}
		});
		// onCreate comes after init and the user listener, in the order an activity would call
		// them.
		proxy.onCreate(activity);
	}

	@After
	public void tearDown() throws Exception {
		configField.set(MEXSdkConfig.getInstance(), packagedConfig);
		// The chained assignment sets uid, service id and service name to null, undoing what the
		// charge test sets.
		MEFrameVar.mUser.uid = MEFrameVar.mServiceId = MEFrameVar.mServiceName = null;
	}

	@Test
	public void activityStubInitialisesTheChannelSdk() {
		assertEquals(1, inits.size());
		// Init reports code 1000 once and leaves the float icon hidden.
		assertEquals(1000, inits.get(0).getCode());
		assertFalse(AnzhiUserCenter.getInstance().floatIconShown);
	}

	@Test
	public void userManagerSignsInAndOut() throws Exception {
		proxy.login(activity, null);
		assertTrue(heard.get(0), heard.get(0).startsWith("login 1000 "));
		// Switching account gives a logout followed by a new login.
		proxy.changeAccount(activity, null);
		assertEquals("logout 1000", heard.get(1));
		assertTrue(heard.get(2).startsWith("login 1000"));
		proxy.logout(activity, null);
		assertEquals("logout 1000", heard.get(3));
		proxy.userCenter(activity, null);
		// The user center needs a signed-in user, so after logout it only shows a toast.
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());

		Bundle role = new Bundle();
		role.putString("roleName", "勇者");
		role.putString("roleLevel", "9");
		proxy.submitExtendData(activity, role);
		// The roleName value becomes the user role in the user center's game info.
		assertEquals("勇者", AnzhiUserCenter.getInstance().gameInfo.getUserRole());
		assertTrue(proxy.isHasUserCenter() && proxy.isSupportChangeAccount(activity, null));
	}

	@Test
	public void chargerReportsTheUnpaidAnswerAsAFailedCharge() {
		// Paying reads the user id and the server from MEFrameVar, so these are set before
		// payFixed.
		MEFrameVar.mUser.uid = "10001";
		MEFrameVar.mServiceId = "1";
		MEFrameVar.mServiceName = "一区";
		final List<MEResult> paid = new ArrayList<MEResult>();
		proxy.payFixed(activity, "o1", "元宝", "gold", 600, 1, "cp-info", new MEPayCallBack() {
			public void onPay(MEResult result) {
				paid.add(result);
			}
		});
		assertTrue(TestEnv.idleUntil(() -> !paid.isEmpty(), 5000));
		assertEquals(MEResult.CHARGE_FAILED.getCode(), paid.get(0).getCode());
	}

	@Test
	public void exitIsConfirmedOnTheChannelsDialog() {
		final List<String> exits = new ArrayList<String>();
		MEExitCallback callback = new MEExitCallback() {
			public void onExit() {
				exits.add("exit");
			}

			public void onNo3rdExiterProvide() {
				exits.add("none");
			}
		};
		// The icon is shown first to check that a confirmed exit hides it.
		AnzhiUserCenter.getInstance().showFloaticon();
		proxy.exit(activity, null, callback);
		// Declining the dialog calls no exit callback; only confirming calls onExit.
		ChannelSdkScreensTest.click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(exits.isEmpty());
		proxy.exit(activity, null, callback);
		ChannelSdkScreensTest.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[exit]", exits.toString());
		assertFalse(AnzhiUserCenter.getInstance().floatIconShown);
	}

	@Test
	public void callbackKeysAndCodes() throws Exception {
		final List<MEResult> paid = new ArrayList<MEResult>();
		AnzhiCharger.payCallBack = new MEPayCallBack() {
			public void onPay(MEResult result) {
				paid.add(result);
			}
		};
		// Only a test may answer paid.
		AnzhiWrapper.mCallback.onCallback(null, "{\"callback_key\":\"key_pay\",\"code\":200}");
		// key_pay with code 200 reaches the pay callback as code 1000.
		assertEquals(1000, paid.get(0).getCode());

		// A key_login code other than 200 becomes login code -2003, with the channel's code in the
		// message.
		AnzhiWrapper.mCallback.onCallback(null, "{\"callback_key\":\"key_login\",\"code\":401}");
		assertEquals("login -2003 anzhi login code = 401", heard.get(0));
		AnzhiWrapper.mCallback.onCallback(null, "{\"callback_key\":\"key_login\",\"code\":200,\"sid\":\"a b\","
				+ "\"uid\":\"7\",\"login_name\":\"n&m\",\"nick_name\":\"昵称\"}");
		// The text after "login 1000 " is JSON whose channelParam is itself a JSON string.
		String channelParam = new JSONObject(heard.get(1).substring("login 1000 ".length())).getString("channelParam");
		// sid and login_name are form URL encoded: the space in "a b" becomes "+", and the "&" in
		// "n&m" becomes "%26".
		assertEquals("a+b", new JSONObject(channelParam).getString("sid"));
		assertEquals("n%26m", new JSONObject(channelParam).getString("name"));
		assertEquals("昵称", MEFrameVar.mUser.uNick);

		// Unknown keys and malformed results are dropped.
		AnzhiWrapper.mCallback.onCallback(null, "{\"callback_key\":\"key_other\",\"code\":200}");
		AnzhiWrapper.mCallback.onCallback(null, "not json");
		// The unknown key and the non-JSON text leave both lists unchanged.
		assertEquals(2, heard.size());
		assertEquals(1, paid.size());
	}
}

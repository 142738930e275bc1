/*
 * Tests the _ATM layer through the Unity bridge: UnityGame.init starts the game activity, calls go
 * in through SplusUnitySDKMethod and PayManager, and the messages sent back to Unity are read with
 * last(). Login failures and refused orders must come back as JSON carrying a code string. Role
 * and goods events must reach the events held by FramePaths. waitFor is used wherever a reply
 * crosses threads.
 */
package com.android.splus.sdk._atm;

import static com.peltarex.unity3d.game.UnityGame.last;
import static com.peltarex.unity3d.game.UnityGame.screen;
import static com.peltarex.unity3d.game.UnityGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Message;

import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.peltarex.unity3d.game.SplusUnitySDKMethod;
import com.peltarex.unity3d.game.UnityGame;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.view.MEFrameActivity;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import standin.server.FramePaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class _ATMTest {
	@After
	public void closeFloatWindow() {
		MyWindowManager.removeSmallWindow(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theLayersSettingsConfigureTheFramework() {
		UnityGame.init();
		// splusGameId 1000002 and splusServer cn in META-INF/splus_info_file.properties
		assertEquals(MEFrameChannel.ATME, MEFrameVar.mChannel);
		assertEquals("inception", MEFrameVar.mGameId);
		assertEquals(MEEnumHub.MEServer.CN, MEFrameVar.mServer);
	}

	@Test
	public void loginFailuresReachTheGameAsCodes() throws Exception {
		Activity a = UnityGame.init();
		SplusUnitySDKMethod._splusLogin(a);
		MEMainActivity loginScreen = screen(MEMainActivity.class);
		// Each failure is sent as on_login_failed: LOGIN_FAILED gives 8002, closing the login
		// screen gives 8003, and a result with code -2006 gives 8004.
		MESdk.getInstance().setAccountLastErrorCodeMsg(MEResult.LOGIN_FAILED);
		assertEquals("8002", code("on_login_failed"));
		loginScreen.onBackPressed(); // the player closes the login screen
		assertEquals("8003", code("on_login_failed"));
		MESdk.getInstance().setAccountLastErrorCodeMsg(new MEResult(-2006, "login error"));
		assertEquals("8004", code("on_login_failed"));
		// Clearing the messages makes last() see only what the next call sends.
		UnityPlayer.messages.clear();
		// a channel login string whose token the layer does not accept
		_ATM.getInstance().handler.sendMessage(Message.obtain(null, 1, "{\"channelParam\":\"{\\\"uid\\\":\\\"1\\\",\\\"token\\\":\\\"old\\\"}\"}"));
		waitFor(() -> last("on_login_failed") != null);
		assertEquals("8002", code("on_login_failed"));
	}

	@Test
	public void roleStatusAndGoodsUseAreReported() throws Exception {
		Activity a = UnityGame.init();
		MEDataCenter.getInstance().init(RuntimeEnvironment.getApplication(), 1, 60000); // report each event at once
		// The tag is unique per run, so only events from this test are matched.
		String tag = "t" + System.nanoTime() + "-";
		for (String status : new String[] { "1", "2", "3", "4" }) {
			PayManager.getInstance().sendGameStatics(a, "12", "S12", tag + status, "hero", "10", status, "", "");
		}
		PayManager.getInstance().gameGoodsUse(a, tag, "gems", ""); // no price: 0
		assertEquals(2, screen(MEFrameActivity.class).getIntent().getIntExtra("code", 0)); // entry: 2nd game config
		List<JSONObject> roles = new ArrayList<JSONObject>();
		boolean[] used = new boolean[1];
		// Each pass rebuilds roles from scratch and reads the events while holding the monitor of
		// TestEnv.server(). It ORs the goods-use match into used and returns once four role events
		// and that use event are in.
		waitFor(() -> {
			roles.clear();
			synchronized (TestEnv.server()) {
				for (JSONObject e : FramePaths.events) {
					if ("role".equals(e.optString("event")) && e.optString("roleId").startsWith(tag)) {
						roles.add(e);
					}
					used[0] |= "use".equals(e.optString("event")) && tag.equals(e.optString("goodsId")) && "0".equals(e.optString("goldAmount"));
				}
			}
			return roles.size() == 4 && used[0];
		});
		// Sorting by roleId puts statuses 1 to 4 in order, and each role event carries zone s12,
		// the lower-case form of S12.
		roles.sort((x, y) -> x.optString("roleId").compareTo(y.optString("roleId")));
		StringBuilder flags = new StringBuilder();
		for (JSONObject r : roles) {
			assertEquals("s12", r.getString("zoneId"));
			flags.append(r.getString("roleId").substring(tag.length())).append(':').append(r.optString("isNewRole")).append(',').append(r.optString("isUpgrade")).append(' ');
		}
		// Status 1 sends both flags false, 2 marks a new role, 3 an upgrade, and 4 leaves both
		// fields empty.
		assertEquals("1:false,false 2:true,false 3:false,true 4:, ", flags.toString());
	}

	@Test
	public void anOrderTheLayerRefusesFails() throws Exception {
		Activity a = UnityGame.init();
		int orders = FramePaths.orders.size();
		// The layer refuses this order: the game gets on_pay_failed with 1002 and no order id, and
		// the server order count stays the same.
		SplusUnitySDKMethod._recharge(a, new RechargeBean(0f, 7, "gems"));
		waitFor(() -> last("on_pay_failed") != null);
		assertEquals("1002", code("on_pay_failed"));
		assertNull(last("on_get_pay_order_id"));
		assertEquals(orders, FramePaths.orders.size());
	}

	private static String code(String method) throws Exception {
		// Parses the last message sent for a method as JSON and returns its code field.
		return new JSONObject(last(method)).getString("code");
	}
}

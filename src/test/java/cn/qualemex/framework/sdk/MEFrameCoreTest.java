/*
 * Robolectric tests that drive MEFrameCore against the test server prepared by FrameTestBase. They
 * cover the login string it builds, login checked by the server, order-paid queries and the retry
 * count of the init report. Each asynchronous call gets its own Await. The test blocks on await()
 * and then reads that Await's result code and info bundle. The retry test reads the private
 * reTryMap field by reflection, so renaming that field breaks the test at getDeclaredField.
 */
package cn.qualemex.framework.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.sdk.core.MEVar;
import standin.server.FramePaths;
import testutil.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MEFrameCoreTest extends FrameTestBase {
	private final MEFrameCore core = MEFrameCore.instance();

	@Test
	public void loginStringCarriesTheChannelParamsAsTextBesideTheCommonFields() throws Exception {
		Bundle args = new Bundle();
		args.putString("uid", "u1");
		// getLoginSuccString puts the bundle's channel fields into channelParam as a JSON string,
		// which is why it is parsed a second time. It writes the common fields game, platform and
		// adId beside it, taken from the frame's configuration.
		JSONObject jo = new JSONObject(core.getLoginSuccString(args));
		assertEquals("u1", new JSONObject(jo.getString("channelParam")).getString("uid"));
		assertEquals("inception", jo.getString("game"));
		assertEquals("atme", jo.getString("platform"));
		assertEquals("ad_pack", jo.getString("adId"));
		// the caller's bundle now holds the common fields only
		assertNull(args.getString("uid"));
		// The call changes the caller's bundle as well as returning text, so code that reuses a
		// bundle after this call must not expect its channel fields to be there.
		assertEquals("inception", args.getString("game"));
	}

	@Test
	public void loginIsCheckedByTheServerAgainstTheAccount() {
		accountLoggedIn();
		Bundle data = new Bundle();
		data.putString("uid", MEVar.mUser.uid);
		data.putString("token", MEVar.mUser.token);
		Await ok = new Await();
		core.login(data, ok);
		// 1000 is the success code. The server answers with its own uid, the account uid with the
		// prefix "atme_".
		assertEquals(1000, ok.await().result.getCode());
		assertEquals("atme_" + MEVar.mUser.uid, ok.info.getString("uid"));

		// Filling uid again keeps the second call independent of anything the first call left in
		// the shared bundle. Only the token differs from the accepted login.
		data.putString("uid", MEVar.mUser.uid);
		data.putString("token", "stale");
		Await refused = new Await();
		core.login(data, refused);
		// A stale token is refused with 1003, and no uid comes back in the info.
		assertEquals(1003, refused.await().result.getCode());
		assertNull(refused.info.getString("uid"));
	}

	@Test
	public void queryOrderTellsWhetherTheOrderIsPaid() {
		playerInServer();
		Await order = new Await();
		// The order is placed for 600 with the sign key the server accepts; the server's order id
		// comes back in info under "orderid".
		core.getOrder(MEFrameChannel.ATME, null, "d60", 600, "cpinfo", "YOUR_SIGN_KEY", order);
		String orderId = order.await().info.getString("orderid");
		Await unpaid = new Await();
		core.queryOrder(game, orderId, unpaid);
		// The default is true, so a reply without the key fails the test instead of passing it.
		assertFalse(unpaid.await().info.getBoolean("is_order_success", true));

		// Marking the server's own record as paid stands for the payment completing, with no pay
		// screen involved.
		FramePaths.orders.get(orderId).paid = true;
		Await paid = new Await();
		core.queryOrder(game, orderId, paid);
		assertTrue(paid.await().info.getBoolean("is_order_success"));
	}

	@Test
	public void initAdRetriesAFailedReportAtMostFiveTimes() throws Exception {
		// reTryMap is private and keyed by report name, so reflection is the only way to preset
		// the count.
		Field f = MEFrameCore.class.getDeclaredField("reTryMap");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Integer> tries = (Map<String, Integer>) f.get(core);
		// the report of the game's init lands first: a success clears the count
		TestEnv.idle(500);
		// four failures so far: the fifth is retried after the code's 3 s timer, the sixth is not
		tries.put("initAd", 4);
		// An unknown game id makes every init report fail on the server, so each attempt raises
		// the count by one.
		MEFrameVar.mGameId = "no_such_game";
		core.initAd(game, null);
		// Starting from 4, this call's failure makes 5, and the single retry after the 3 s timer
		// makes 6. The 10 s limit covers the timer and the server round trips.
		assertTrue(TestEnv.idleUntil(() -> Integer.valueOf(6).equals(tries.get("initAd")), 10000));
		// Waiting 3.5 s, longer than the retry timer, while the count stays at 6 shows that no
		// seventh attempt was made.
		TestEnv.idle(3500);
		assertEquals(Integer.valueOf(6), tries.get("initAd"));
	}
}

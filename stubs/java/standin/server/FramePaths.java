/*
 * Stand-in for the channel framework's server (the /Frame/ paths that MEFrameServerConfig builds) and its data
 * reporting (/Data/report/), sign-in and billing services that are not rebuilt: channel logins (an ATME login is
 * checked against the account server's tokens), orders that are never paid here (only a test may set paid),
 * invitation codes, game-config pages, ad activations and reported events. Each game signs with its own key.
 * State in memory; wire format in StandInServer.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.StandInServer.Refusal;

public class FramePaths {
	public static class Order {
		public String uid, payExt;
		public int amount;
		public boolean paid;
	}

	/** game id -> sign key */
	public static final Map<String, String> games = new HashMap<String, String>();
	/** framework order id -> order */
	public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** Whether getGameConfig asks for an invitation code (of players that have not given one). */
	public static boolean needCode = false;
	public static final Set<String> inviteCodes = new HashSet<String>(Arrays.asList("FRAME2016"));
	public static final Set<String> invited = new HashSet<String>();
	/** ckey -> game-config page (title, content or url) */
	public static final Map<String, JSONObject> configs = new HashMap<String, JSONObject>();
	/** device ids of the ad activations */
	public static final List<String> adDevices = new ArrayList<String>();
	/** every reported event */
	public static final List<JSONObject> events = new ArrayList<JSONObject>();
	private static int lastOrder = 0;

	static void register(final StandInServer s) {
		games.put("inception", "YOUR_SIGN_KEY");
		games.put("inception_2", "YOUR_YYB_SIGN_KEY");
		try {
			configs.put("1", new JSONObject().put("title", "公告").put("content", "欢迎来到游戏，祝您游戏愉快！"));
			configs.put("2", new JSONObject().put("title", "活动").put("content", "每日登录即可领取奖励。"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		s.on("/Frame/getOrder/", p -> {
			StandInServer.checkSign(p, key(p.get("game")));
			Order o = new Order();
			o.uid = AccountPaths.need(p, "uid");
			AccountPaths.need(p, "serverId");
			o.payExt = p.get("payExt");
			o.amount = Integer.parseInt(p.get("amount"));
			String orderId = "F" + (++lastOrder);
			orders.put(orderId, o);
			return StandInServer.ok(new JSONObject().put("orderid", orderId));
		});
		s.on("/Frame/login/", p -> {
			JSONObject data = new JSONObject(AccountPaths.need(p, "data"));
			if (!StandInServer.md5(p.get("data") + key(data.optString("game"))).equals(p.get("sign"))) {
				throw new Refusal(1001, "签名错误");
			}
			JSONObject channel = new JSONObject(data.getString("channelParam"));
			if ("atme".equals(data.optString("platform"))
					&& !AccountPaths.byToken(channel.optString("token")).uid.equals(channel.optString("uid"))) {
				throw new Refusal(1003, "登录已失效，请重新登录");
			}
			return StandInServer.ok(new JSONObject().put("uid", data.optString("platform") + "_" + channel.optString("uid"))
					.put("name", channel.optString("name")).put("token", UUID.randomUUID().toString().replace("-", "")));
		});
		s.on("/Frame/initAd/", p -> {
			key(p.get("game"));
			adDevices.add(p.get("deviceId"));
			return StandInServer.ok(null);
		});
		s.on("/Frame/getGameConfig/", p -> {
			StandInServer.checkSign(p, "YOUR_SIGN_KEY");
			return StandInServer.ok(new JSONObject().put("needCode", needCode && !invited.contains(p.get("uid")) ? "1" : "0")
					.put("url", s.baseUrl() + "/Page/invite"));
		});
		s.on("/Frame/checkInvicationCode/", p -> {
			StandInServer.checkSign(p, "YOUR_SIGN_KEY");
			if (!inviteCodes.remove(p.get("cardNum"))) {
				throw new Refusal(1006, "邀请码无效或已被使用");
			}
			invited.add(p.get("uid"));
			return StandInServer.ok(null);
		});
		s.on("/Frame/gameConfig/", p -> {
			StandInServer.checkSign(p, key(p.get("game")));
			JSONObject page = configs.get(p.get("ckey"));
			return StandInServer.ok(page == null ? null : new JSONObject(page.toString()));
		});
		s.on("/Frame/queryOrder/", p -> {
			StandInServer.checkSign(p, key(p.get("game")));
			Order o = orders.get(p.get("orderId"));
			if (o == null) {
				throw new Refusal(1009, "订单不存在");
			}
			return StandInServer.ok(new JSONObject().put("status", o.paid ? "1" : "0"));
		});
		s.on("/Data/report/", p -> {
			StandInServer.checkSign(p, key(p.get("game")));
			JSONArray data = new JSONArray(AccountPaths.need(p, "data"));
			for (int i = 0; i < data.length(); i++) {
				events.add(data.getJSONObject(i));
			}
			return StandInServer.ok(null);
		});
	}

	private static String key(String game) throws Refusal {
		String key = games.get(game);
		if (key == null) {
			throw new Refusal(1002, "游戏不存在");
		}
		return key;
	}
}

/*
 * Stand-in for the aggregation layer's server (the login and order paths of AbstractIPayManager), a sign-in and
 * billing service that is not rebuilt. Login takes the channel's login string (channelParam: uid, token, name),
 * checks the token against the account server's and answers the layer's account of that channel user (one per
 * channel and channel uid); orders are kept, and nothing pays them. State in memory; wire format in StandInServer.
 */
package standin.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer.Refusal;

public class SplusPaths {
	public static class Account {
		public String uid, partner, partnerUid;
	}

	public static class Order {
		public String orderId, uid, productId, productName;
		public float money;
	}

	/** The layer's channels: channel id -> label. */
	static final Map<String, String> channels = new LinkedHashMap<String, String>();
	/** channel id + ":" + channel uid -> the layer's account */
	public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** order id -> order */
	public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static int lastUid = 50000;
	private static int lastOrder = 0;

	static void register(StandInServer s) {
		channels.put("62", "atme");
		channels.put("152", "atme");
		s.on("/splus/user/login/", p -> {
			String label = channels.get(p.get("partner"));
			if (label == null) {
				throw new Refusal(1002, "渠道不存在");
			}
			JSONObject channel = new JSONObject(new JSONObject(AccountPaths.need(p, "partner_token")).getString("channelParam"));
			if (!AccountPaths.byToken(channel.optString("token")).uid.equals(channel.optString("uid"))) {
				throw new Refusal(1003, "登录已失效，请重新登录");
			}
			String key = p.get("partner") + ":" + channel.getString("uid");
			Account a = accounts.get(key);
			if (a == null) {
				a = new Account();
				a.uid = String.valueOf(++lastUid);
				a.partner = p.get("partner");
				a.partnerUid = channel.getString("uid");
				accounts.put(key, a);
			}
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			return StandInServer.ok(new JSONObject().put("uid", a.uid).put("partner_uid", a.partnerUid)
					.put("partner_username", channel.optString("name")).put("timestamp", timestamp)
					.put("sign", StandInServer.md5(p.get("gameid") + a.uid + timestamp))
					.put("channelId", a.partner).put("channelLable", label));
		});
		s.on("/splus/pay/order/", p -> {
			Order o = new Order();
			o.uid = AccountPaths.need(p, "uid");
			boolean known = false;
			for (Account a : accounts.values()) {
				known |= a.uid.equals(o.uid);
			}
			o.money = Float.parseFloat(AccountPaths.need(p, "money"));
			if (!known || o.money <= 0) {
				throw new Refusal(1002, known ? "金额有误" : "用户不存在");
			}
			o.orderId = "SP" + (++lastOrder);
			o.productId = p.get("productId");
			o.productName = p.get("productName");
			orders.put(o.orderId, o);
			return StandInServer.ok(new JSONObject().put("orderid", o.orderId));
		});
	}
}

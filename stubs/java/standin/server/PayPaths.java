/*
 * Stand-in for the pay server (the /Pay/ paths that MEServerConfig builds), a billing service that is not rebuilt.
 * It answers unpaid: accounts start with no coins, no order, recharge or card is ever paid here; only a purchase
 * from coins a test has put on an account (AccountPaths.Account.coins) pays an order. State in memory; wire
 * format in StandInServer.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer.Refusal;

public class PayPaths {
	public static class Order {
		public String orderId, uid, payChannel;
		public int amount;
		public boolean paid;
	}

	/** server order id -> order */
	public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static int lastOrder = 0;

	static void register(final StandInServer s) {
		on(s, "payInit/", p -> StandInServer.ok(new JSONObject().put("balance", balance(p))
				.put("payChannels", new JSONArray().put("wechat").put("phonecard").put("gamecard").toString())));
		on(s, "getAccount/", p -> StandInServer.ok(new JSONObject().put("balance", balance(p))));
		on(s, "createOrder/", p -> {
			Order o = order(AccountPaths.byToken(p.get("token")), p, AccountPaths.need(p, "payChannel"));
			JSONObject payParam = new JSONObject().put("orderId", o.orderId).put("amount", o.amount);
			return StandInServer.ok(new JSONObject().put("orderId", o.orderId).put("payParam", payParam.toString()));
		});
		on(s, "expenseCoin/", p -> {
			AccountPaths.Account a = AccountPaths.byToken(p.get("token"));
			int amount = amount(p);
			if (a.coins < amount) {
				throw new Refusal(1008, "余额不足");
			}
			Order o = order(a, p, "coin");
			a.coins -= amount;
			o.paid = true;
			return StandInServer.ok(new JSONObject().put("balance", String.valueOf(a.coins)).put("orderId", o.orderId));
		});
		on(s, "queryOrder/", p -> {
			AccountPaths.byToken(p.get("token"));
			return StandInServer.ok(new JSONObject().put("payStatus", find(p.get("orderId")).paid ? "1" : "0"));
		});
		on(s, "getPaySign/", p -> {
			AccountPaths.byToken(p.get("token"));
			Order o = find(p.get("orderId"));
			JSONObject payParam = new JSONObject().put("orderId", o.orderId).put("prepayid", p.get("prepayid"));
			payParam.put("sign", StandInServer.md5(payParam.toString() + AccountPaths.KEY));
			return StandInServer.ok(new JSONObject().put("payParam", payParam.toString()));
		});
	}

	/** Registers a signed /Pay/ path. */
	private static void on(StandInServer s, String path, StandInServer.Route route) {
		s.on("/Pay/" + path, p -> {
			StandInServer.checkSign(p, AccountPaths.KEY);
			return route.handle(p);
		});
	}

	private static String balance(Map<String, String> p) throws Refusal {
		return String.valueOf(AccountPaths.byToken(p.get("token")).coins);
	}

	private static int amount(Map<String, String> p) throws Refusal {
		try {
			int amount = Integer.parseInt(AccountPaths.need(p, "amount"));
			if (amount > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
		}
		throw new Refusal(1002, "金额错误");
	}

	/** A new unpaid order. */
	private static Order order(AccountPaths.Account a, Map<String, String> p, String payChannel) throws Refusal {
		Order o = new Order();
		o.orderId = "ME" + (++lastOrder);
		o.uid = a.uid;
		o.payChannel = payChannel;
		o.amount = amount(p);
		orders.put(o.orderId, o);
		return o;
	}

	/** The order by its server order id. */
	private static Order find(String orderId) throws Refusal {
		Order found = orders.get(orderId);
		if (found == null) {
			throw new Refusal(1009, "订单不存在");
		}
		return found;
	}
}

/*
 * Stand-in for the channel SDK's own server (com.priravan.usercenter.sdk.control.UrlController), a sign-in
 * service that is not rebuilt: sign-in with account and password, e-mail binding with a code that is printed
 * instead of mailed, the gift list and gift claims, the games that hold the gifts, images, and download
 * reports. State in memory; tests add accounts and gifts. This server answers code 200 when done (the code
 * the channel SDK's screens check), another code with its message when refused.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import standin.server.StandInServer.Refusal;

public class ChannelSdkPaths {
	/** account -> password */
	public static final Map<String, String> passwords = new HashMap<String, String>();
	/** account -> bound e-mail */
	public static final Map<String, String> emails = new HashMap<String, String>();
	/** e-mail -> last code "mailed" */
	public static final Map<String, String> emailCodes = new HashMap<String, String>();
	/** gift id -> gift as the list sends it: id, name, icon, endtime, remain, all, details, appid, appname, package */
	public static final Map<Long, JSONObject> gifts = new LinkedHashMap<Long, JSONObject>();
	/** "uid:giftid" -> key of a claimed gift */
	public static final Map<String, String> claimed = new HashMap<String, String>();
	/** urls of downloads that web pages reported */
	public static final List<String> downloads = new ArrayList<String>();

	/** Accounts signed in through /azuc/login, which e-mail binding needs. */
	private static final Set<String> signedIn = new HashSet<String>();
	private static final Random random = new Random();
	/** A 1x1 BMP whose bytes are all ASCII, so it passes the server's text replies unchanged. */
	private static final String IMAGE = new String(new byte[] { 'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0,
			40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0, 19, 11, 0, 0, 19, 11, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0x40, 0x70, 0x20, 0 }, StandardCharsets.US_ASCII);

	static void register(final StandInServer s) {
		s.on("/azuc/login", p -> {
			String account = p.get("account");
			if (!passwords.containsKey(account)) {
				throw new Refusal(404, "账号不存在");
			}
			if (!passwords.get(account).equals(p.get("password"))) {
				throw new Refusal(403, "密码错误");
			}
			signedIn.add(account);
			return done("登录成功", null);
		});
		s.on("/azuc/bindEmail", p -> {
			String account = p.get("account");
			String email = p.get("email");
			if ("1".equals(p.get("type"))) {
				String code = String.valueOf(100000 + random.nextInt(900000));
				emailCodes.put(email, code);
				System.out.println("[stand-in] e-mail code for " + email + ": " + code);
				return done("验证码已发送", null);
			}
			if (!signedIn.contains(account)) {
				throw new Refusal(401, "登录已失效，请重新登录");
			}
			if (!passwords.get(account).equals(p.get("password"))) {
				throw new Refusal(403, "密码错误");
			}
			if (!p.get("validcode").equals(emailCodes.get(email))) {
				throw new Refusal(405, "验证码错误");
			}
			emailCodes.remove(email);
			emails.put(account, email);
			return done("邮箱绑定成功", null);
		});
		s.on("/azuc/gift/list", p -> done("ok", new JSONObject().put("gifts", new JSONArray(gifts.values()))));
		s.on("/azuc/gift/fetch", p -> {
			JSONObject gift = gifts.get(Long.valueOf(p.get("giftid")));
			String claim = p.get("uid") + ":" + p.get("giftid");
			if (gift == null) {
				throw new Refusal(404, "礼包不存在");
			}
			if (gift.getInt("remain") <= 0) {
				throw new Refusal(410, "礼包已领完");
			}
			gift.put("remain", gift.getInt("remain") - 1);
			claimed.put(claim, Long.toString(Math.abs(random.nextLong()), 36).toUpperCase());
			return done("领取成功", new JSONObject().put("key", claimed.get(claim)));
		});
		s.on("/azuc/app/download", p -> "package of app " + p.get("appid"));
		s.on("/azuc/image", p -> IMAGE);
		s.on("/azuc/download/report", p -> {
			downloads.add(p.get("url"));
			return done("ok", null);
		});
	}

	private static String done(String msg, JSONObject data) throws Exception {
		return new JSONObject().put("code", 200).put("msg", msg).put("data", data == null ? new JSONObject() : data)
				.toString();
	}
}

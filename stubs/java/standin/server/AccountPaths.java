/*
 * Stand-in for the account server (the /Member/ paths and the /Page/ pages that MEServerConfig builds), a sign-in
 * service that is not rebuilt: accounts keep the md5 passwords the client sends, tokens, SMS codes printed instead
 * of sent, phone binding, visitor accounts and their upgrade, invitation codes. State in memory; wire format in
 * StandInServer.
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import standin.server.StandInServer.Refusal;

public class AccountPaths {
	public static class Account {
		public String uid, uname, password, phone = "", token;
		public boolean visitor, invited;
		/** Balance in the pay server's unit; only tests credit it. */
		public int coins;
		/** Phone that checkVisitorSms confirmed for this visitor. */
		String visitorPhone;
	}

	/** uid -> account */
	public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Whether getGameConfig asks for an invitation code (of accounts that have not given one). */
	public static boolean needCode = false;
	/** Invitation codes not used yet. */
	public static final Set<String> inviteCodes = new HashSet<String>(Arrays.asList("ME2016"));

	static final String KEY = "YOUR_SIGN_KEY";
	private static final Map<String, Account> pwdTokens = new HashMap<String, Account>();
	private static final Map<String, String[]> upgradeTokens = new HashMap<String, String[]>();
	private static final Random random = new Random();
	private static int lastUid = 10000;

	static void register(final StandInServer s) {
		on(s, "login/", p -> {
			Account a = find(p.get("uname"));
			if (a == null || !a.password.equals(p.get("password"))) {
				throw new Refusal(1004, "帐号或密码错误");
			}
			a.token = newToken();
			return StandInServer.ok(user(a));
		});
		on(s, "reg/", p -> {
			String name = need(p, "uname");
			String phone = "";
			if ("1".equals(p.get("regType"))) {
				phone = phone(name);
				checkCode(s, phone, p.get("smscode"));
			}
			if (find(name) != null) {
				throw new Refusal(1005, "该帐号已存在");
			}
			Account a = create(name, need(p, "password"), false);
			a.phone = phone;
			return StandInServer.ok(user(a));
		});
		on(s, "visitor/", p -> StandInServer.ok(user(create(null, newToken(), true))));
		on(s, "fastSign/", p -> StandInServer.ok(user(create(null, need(p, "password"), false))));
		on(s, "getAccount/", p -> StandInServer.ok(user(byToken(p.get("token")))));
		on(s, "logout/", p -> {
			byToken(p.get("token")).token = null;
			return StandInServer.ok(null);
		});
		on(s, "sendRegSms/", p -> {
			sendCode(s, phone(p.get("uname")));
			return StandInServer.ok(null);
		});
		on(s, "sendBindSms/", p -> {
			byToken(p.get("token"));
			sendCode(s, phone(p.get("phone")));
			return StandInServer.ok(null);
		});
		on(s, "checkVisitorSms/", p -> {
			Account a = byToken(p.get("vtoken"));
			String phone = phone(p.get("phone"));
			checkCode(s, phone, p.get("smscode"));
			if (find(phone) != null) {
				throw new Refusal(1007, "该手机号已绑定其他帐号");
			}
			a.visitorPhone = phone;
			return StandInServer.ok(null);
		});
		on(s, "sendResetPwdSms/", p -> {
			Account a = withPhone(p.get("uname"));
			sendCode(s, a.phone);
			String t = newToken();
			pwdTokens.put(t, a);
			return StandInServer.ok(new JSONObject().put("pwdtoken", t));
		});
		on(s, "checkPhoneSms/", p -> {
			checkCode(s, withPhone(p.get("uname")).phone, p.get("smscode"));
			return StandInServer.ok(null);
		});
		on(s, "forgetPwd/", p -> {
			Account a = pwdTokens.get(p.get("pwdtoken"));
			if (a == null) {
				throw new Refusal(1006, "请重新获取验证码");
			}
			checkCode(s, a.phone, p.get("smscode"));
			a.password = need(p, "password");
			pwdTokens.remove(p.get("pwdtoken"));
			return StandInServer.ok(null);
		});
		on(s, "sendUnBindSms/", p -> {
			Account a = byToken(p.get("token"));
			if (a.phone.isEmpty()) {
				throw new Refusal(1007, "该帐号未绑定手机");
			}
			sendCode(s, a.phone);
			return StandInServer.ok(null);
		});
		on(s, "unbindPhone/", p -> {
			Account a = byToken(p.get("token"));
			checkCode(s, a.phone, p.get("smscode"));
			a.phone = "";
			return StandInServer.ok(null);
		});
		on(s, "bindPhone/", p -> {
			Account a = byToken(p.get("token"));
			String phone = need(p, "phone");
			if (a.visitor && a.visitorPhone != null && !phone.matches("1\\d{10}")) {
				// a guest's bind: its phone was checked by checkVisitorSms, the field holds its new name
				checkCode(s, a.visitorPhone, p.get("smscode"));
				if (find(phone) != null) {
					throw new Refusal(1005, "该帐号已存在");
				}
				a.uname = phone;
				return StandInServer.ok(bind(s, a, a.visitorPhone, "1"));
			}
			checkCode(s, phone(phone), p.get("smscode"));
			Account owner = find(phone);
			if (owner == a) {
				throw new Refusal(1007, "该手机号已绑定本帐号");
			} else if (owner != null && !a.visitor) {
				throw new Refusal(1007, "该手机号已绑定其他帐号");
			} else if (owner != null) {
				// a visitor may upgrade into the account that holds the phone
				String t = newToken();
				upgradeTokens.put(t, new String[] {a.uid, owner.uid});
				return StandInServer.ok(user(a).put("viewpage", "0").put("upgradetoken", t).put("phone", mask(phone)));
			}
			return StandInServer.ok(bind(s, a, phone, a.visitor ? "1" : "4"));
		});
		on(s, "upgradeAccount/", p -> {
			Account a = byToken(p.get("token"));
			String[] up = upgradeTokens.get(p.get("upgradetoken"));
			if (up == null || !up[0].equals(a.uid)) {
				throw new Refusal(1006, "升级凭证无效");
			}
			upgradeTokens.remove(p.get("upgradetoken"));
			accounts.remove(a.uid);
			Account owner = accounts.get(up[1]);
			if (p.containsKey("password")) {
				owner.password = p.get("password");
			}
			owner.token = newToken();
			return StandInServer.ok(user(owner));
		});
		on(s, "updatePwdByOld/", p -> {
			Account a = byToken(p.get("token"));
			if (!a.password.equals(p.get("oldpwd"))) {
				throw new Refusal(1004, "原密码错误");
			}
			a.password = need(p, "newpwd");
			return StandInServer.ok(null);
		});
		on(s, "getBindInfo/", p -> {
			Account a = find(p.get("uname"));
			if (a == null) {
				throw new Refusal(1004, "帐号不存在");
			}
			return StandInServer.ok(new JSONObject().put("phone", mask(a.phone)));
		});
		on(s, "gameInit/", p -> {
			JSONObject tip = new JSONObject().put("reg_username", "3-15位字母数字的组合").put("reg_password", "长度6-20位")
					.put("login_username", "手机号/用户名").put("login_password", "请输入登录密码")
					.put("kefu", "如在游戏中遇到任何问题，请联系客服。\n客服QQ：800000000")
					.put("viewpage1", "您下次可直接使用手机号登录，初始密码已发到您手机，请尽快在用户中心修改")
					.put("viewpage2", "您下次可直接使用手机号登录。")
					.put("viewpage3", "初始登录密码已发送到您手机，请尽快在用户中心修改。")
					.put("viewpage4", "手机绑定成功。");
			return StandInServer.ok(new JSONObject().put("version", new JSONObject().put("protocol", "1.1")).put("tipmsg", tip));
		});
		on(s, "getGameConfig/", p -> {
			Account a = accounts.get(p.get("uid"));
			if (a == null) {
				throw new Refusal(1004, "帐号不存在");
			}
			return StandInServer.ok(new JSONObject().put("needCode", needCode && !a.invited ? "1" : "0")
					.put("url", s.baseUrl() + "/Page/invite").put("phone", mask(a.phone)));
		});
		on(s, "checkInvicationCode/", p -> {
			Account a = byToken(p.get("token"));
			boolean valid = inviteCodes.remove(p.get("cardno"));
			a.invited |= valid;
			return StandInServer.ok(new JSONObject().put("isvalid", valid ? "1" : "0")
					.put("msg", valid ? "邀请码验证成功" : "邀请码无效或已被使用"));
		});
		s.on("/Page/protocol", p -> page("用户协议", "欢迎使用本游戏平台。注册或登录即表示您同意遵守本协议与相关法律法规。"));
		s.on("/Page/invite", p -> page("获取邀请码", "邀请码请通过游戏官方活动或客服获取。"));
	}

	/** Registers a signed /Member/ path. */
	private static void on(StandInServer s, String path, StandInServer.Route route) {
		s.on("/Member/" + path, p -> {
			StandInServer.checkSign(p, KEY);
			return route.handle(p);
		});
	}

	static JSONObject user(Account a) throws JSONException {
		return new JSONObject().put("uid", a.uid).put("uname", a.uname).put("token", a.token).put("phone", mask(a.phone))
				.put("balance", String.valueOf(a.coins)).put("isvisitor", a.visitor ? "1" : "0");
	}

	/** The account holding this token. */
	static Account byToken(String token) throws Refusal {
		for (Account a : accounts.values()) {
			if (a.token != null && a.token.equals(token)) {
				return a;
			}
		}
		throw new Refusal(1003, "登录已失效，请重新登录");
	}

	/** The account with this name or bound phone, or null. */
	private static Account find(String name) {
		for (Account a : accounts.values()) {
			if (a.uname.equals(name) || (!a.phone.isEmpty() && a.phone.equals(name))) {
				return a;
			}
		}
		return null;
	}

	private static Account withPhone(String name) throws Refusal {
		Account a = find(name);
		if (a == null) {
			throw new Refusal(1004, "帐号不存在");
		} else if (a.phone.isEmpty()) {
			throw new Refusal(1007, "该帐号未绑定手机，请联系客服");
		}
		return a;
	}

	/** A new account; without a name (visitor, fast sign) it is named by a prefix and its uid. */
	private static Account create(String name, String password, boolean visitor) {
		Account a = new Account();
		a.uid = String.valueOf(++lastUid);
		a.uname = name != null ? name : (visitor ? "guest" : "me") + a.uid;
		a.password = password;
		a.visitor = visitor;
		a.token = newToken();
		accounts.put(a.uid, a);
		return a;
	}

	/** Binds the phone; a visitor becomes a plain account and gets an initial password by SMS. */
	private static JSONObject bind(StandInServer s, Account a, String phone, String viewpage) throws JSONException {
		a.phone = phone;
		if (a.visitor) {
			String pwd = String.format("%06d", random.nextInt(1000000));
			a.password = StandInServer.md5(pwd);
			a.visitor = false;
			s.smsCodes.put(phone, pwd);
			System.out.println("[stand-in SMS] " + phone + ": 您的初始密码为 " + pwd);
		}
		return user(a).put("viewpage", viewpage);
	}

	private static void sendCode(StandInServer s, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		s.smsCodes.put(phone, code);
		System.out.println("[stand-in SMS] " + phone + ": 验证码 " + code);
	}

	private static void checkCode(StandInServer s, String phone, String code) throws Refusal {
		if (code == null || !code.equals(s.smsCodes.get(phone))) {
			throw new Refusal(1006, "验证码错误");
		}
	}

	private static String phone(String phone) throws Refusal {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Refusal(1002, "手机号格式错误");
		}
		return phone;
	}

	static String need(Map<String, String> p, String key) throws Refusal {
		String v = p.get(key);
		if (v == null || v.isEmpty()) {
			throw new Refusal(1002, "缺少参数 " + key);
		}
		return v;
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
	}
}

/*
 * The player's account. update fills it from the data object of an account server reply
 * (login, reg, visitor, getAccount, logout), whose fields are:
 *   uid, uname, token, phone (bound mobile, masked, "" when none),
 *   balance (coins in fen, an integer), isvisitor ("1" for a trial account, else "0").
 * A field absent from the reply keeps its value; a failed reply changes nothing.
 */
package cn.qualemex.sdk.model;

import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.utils.MEUtils;

public class MEUser {
	/**
	 * Game-init info (hint texts, length limits).
	 */
	public static InitInfo userLimit = new InitInfo();

	public String uid = "";
	public String uName = "";
	public String token = "";
	public String mobile = "";
	public int blance = 0;
	/**
	 * "1" for a trial (guest) account.
	 */
	public String isTrial = "0";
	public String upgradeToken = "";
	public String relatePhone = "";

	public void update(MEDataJson result) {
		if (!result.isOK()) {
			return;
		}
		uid = result.getString("uid", uid);
		uName = result.getString("uname", uName);
		token = result.getString("token", token);
		mobile = result.getString("phone", mobile);
		String balance = result.getString("balance", "");
		if (!MEUtils.isNullOrEmpty(balance)) {
			blance = Integer.parseInt(balance);
		}
		isTrial = result.getString("isvisitor", isTrial);
	}

	public void logout() {
		uid = "";
		uName = "";
		token = "";
		mobile = "";
		blance = 0;
		isTrial = "0";
		upgradeToken = "";
		relatePhone = "";
	}

	public boolean isValid() {
		return !MEUtils.isNullOrEmpty(uid) && !MEUtils.isNullOrEmpty(token);
	}

	public boolean hasBindMobile() {
		return !MEUtils.isNullOrEmpty(mobile);
	}

	public boolean isTrial() {
		return "1".equals(isTrial);
	}
}

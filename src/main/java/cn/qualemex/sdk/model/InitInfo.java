/*
 * Holds the hint texts for the login and registration fields, the customer-service text, the
 * notice texts and the username/password length limits, each starting from a built-in default.
 * `parse` overlays values from a JSON string that has a "version" object and a "tipmsg" object,
 * replacing only the defaults whose incoming value is non-empty. The length limits are never read
 * from JSON; they change only through their setters.
 */
package cn.qualemex.sdk.model;

import cn.qualemex.common.utils.MEUtils;

import org.json.JSONObject;

/**
 * 初始化配置信息
 */
public class InitInfo {
	private static final String TAG = InitInfo.class.getSimpleName();
	public static final int BIND_TYPE_1 = 1;
	public static final int BIND_TYPE_2 = 2;
	public static final int BIND_TYPE_3 = 3;
	public static final int BIND_TYPE_4 = 4;
	private String reg_username = "3-15位字母数字的组合";
	private String reg_password = "长度6-20位";
	private String login_username = "手机号/用户名";
	private String login_password = "请输入登录密码";
	/**
	 * The defaults, 3–15 for usernames and 6–20 for passwords, match the registration hint texts.
	 * Changing them through the setters does not update those hints.
	 */
	private int unameLenMin = 3;
	private int unameLenMax = 15;
	private int pwdLenMin = 6;
	private int pwdLenMax = 20;
	private String kefu = "如在游戏中遇到任何问题，可按一下方式联系我们。\n客服QQ：123456789\n客服电话：010-55550100";
	private String viewpage1 = "您下次可直接使用手机号登录，初始密码已发到您手机，请您收到后尽快在用户中心进行修改";
	private String viewpage2 = "您下次可直接使用手机号登录。";
	private String viewpage3 = "初始登录密码已发送到您手机，请您收到后尽快在用户中心进行修改。";
	private String viewpage4 = "";
	/**
	 * Defaults to "1.0" and is replaced by `version.protocol` from `parse` when that value is
	 * non-empty.
	 */
	private String protocol = "1.0";

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getViewpage4() {
		return viewpage4;
	}

	public void setViewpage4(String viewpage4) {
		this.viewpage4 = viewpage4;
	}

	public String getKefu() {
		return kefu;
	}

	public String getLogin_password() {
		return login_password;
	}

	public String getLogin_username() {
		return login_username;
	}

	public int getPwdLenMax() {
		return pwdLenMax;
	}

	public int getPwdLenMin() {
		return pwdLenMin;
	}

	public String getReg_password() {
		return reg_password;
	}

	public String getReg_username() {
		return reg_username;
	}

	public int getUnameLenMax() {
		return unameLenMax;
	}

	public int getUnameLenMin() {
		return unameLenMin;
	}

	public String getViewpage1() {
		return viewpage1;
	}

	public String getViewpage2() {
		return viewpage2;
	}

	public String getViewpage3() {
		return viewpage3;
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 */
	public void parse(String json) {
		try {
			// The JSON is parsed once per object. Malformed JSON, a missing object or a missing
			// key (`getString` throws `JSONException`) jumps to the catch block, and fields set
			// before the failure keep their new values. For example, if "tipmsg" lacks "kefu", the
			// four username/password hints are already updated, while `kefu` and the notice texts
			// keep their defaults.
			JSONObject version = new JSONObject(json)
					.getJSONObject("version");
			// Each key is read twice, once for the emptiness check and once for assignment, so an
			// empty string never replaces a default.
			if (!MEUtils.isNullOrEmpty(version.getString("protocol"))) {
				this.protocol = version.getString("protocol");
			}
			JSONObject tipMsg = new JSONObject(json)
					.getJSONObject("tipmsg");
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("reg_username"))) {
				this.reg_username = tipMsg.getString("reg_username");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("reg_password"))) {
				this.reg_password = tipMsg.getString("reg_password");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("login_username"))) {
				this.login_username = tipMsg.getString("login_username");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("login_password"))) {
				this.login_password = tipMsg.getString("login_password");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("kefu"))) {
				this.kefu = tipMsg.getString("kefu");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("viewpage1"))) {
				this.viewpage1 = tipMsg.getString("viewpage1");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("viewpage2"))) {
				this.viewpage2 = tipMsg.getString("viewpage2");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("viewpage3"))) {
				this.viewpage3 = tipMsg.getString("viewpage3");
			}
			if (!MEUtils.isNullOrEmpty(tipMsg.getString("viewpage4"))) {
				this.viewpage4 = tipMsg.getString("viewpage4");
			}
		} catch (Exception e) {
			// The failure is only printed; the caller gets no signal and sees whatever mix of
			// parsed and default values resulted.
			e.printStackTrace();
		}
	}

	public void setKefu(String kefu) {
		this.kefu = kefu;
	}

	public void setLogin_password(String login_password) {
		this.login_password = login_password;
	}

	public void setLogin_username(String login_username) {
		this.login_username = login_username;
	}

	public void setPwdLenMax(int pwdLenMax) {
		this.pwdLenMax = pwdLenMax;
	}

	public void setPwdLenMin(int pwdLenMin) {
		this.pwdLenMin = pwdLenMin;
	}

	public void setReg_password(String reg_password) {
		this.reg_password = reg_password;
	}

	public void setReg_username(String reg_username) {
		this.reg_username = reg_username;
	}

	public void setUnameLenMax(int unameLenMax) {
		this.unameLenMax = unameLenMax;
	}

	public void setUnameLenMin(int unameLenMin) {
		this.unameLenMin = unameLenMin;
	}

	public void setViewpage1(String viewpage1) {
		this.viewpage1 = viewpage1;
	}

	public void setViewpage2(String viewpage2) {
		this.viewpage2 = viewpage2;
	}

	public void setViewpage3(String viewpage3) {
		this.viewpage3 = viewpage3;
	}
}

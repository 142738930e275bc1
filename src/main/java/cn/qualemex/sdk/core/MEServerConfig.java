/*
 * Keeps every HTTP endpoint of the account and payment services as public static strings.
 * `updateProductLocation`, called from `MESdk.init`, chooses the user base, pay base and protocol
 * page from the server name and then appends fixed path segments to them. The fields stay null
 * until that call runs, and the singleton instance holds no state of its own.
 */
package cn.qualemex.sdk.core;

public class MEServerConfig {
	public static String mobileUnBindUrl;
	public static String getGameConfigUrl;
	public static String protocolUrl;
	public static String checkInvicationCodeUrl;
	public static String mobileBindUrl;
	public static String MEUserBaseUrl;
	public static String MEPayBaseUrl;
	public static String loginURL;
	public static String registURL;
	public static String userInfoUrl;
	public static String logoutURL;
	public static String sendRegSmsUrl;
	public static String sendAuthCodeUrl;
	public static String sendResetPwdSmsUrl;
	public static String sendUnBindSmsUrl;
	public static String checkAuthCodeUrl;
	public static String getOrderURL;
	public static String getPaySignUrl;
	public static String fastSignURL;
	public static String checkVisitorSmsUrl;

	public static String orderInfoUrl;
	public static String accountInfoUrl;
	public static String tryURL;
	public static String gameInitUrl;
	public static String payInitUrl;
	public static String initAdUrl;
	public static String resetPwdByOldUrl;
	public static String resetpwdbyCodeUrl;
	public static String payUrl;
	public static String getBindInfoUrl;
	public static String getUpgradeAccountUrl;

	// 单例模式实现
	private static MEServerConfig uniqueInstance = null;
	private static String         TAG            = MEServerConfig.class.getSimpleName();

	private MEServerConfig() {
	}

	/**
	 * Creates the instance lazily on the first call; the URL fields it updates are static and
	 * shared regardless of the instance.
	 */
	static public MEServerConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEServerConfig();
		}
		return uniqueInstance;
	}

	public boolean updateProductLocation() {
		// The comparison is case-sensitive and exact: only the name "cn" selects the first set of
		// bases. Any other name, such as "CN" or a null name, falls to the second set.
		if ("cn".equals(MEVar.mServer.getName())) {
			MEUserBaseUrl = "https://svc.account.gamesdk.example/Member/";
			MEPayBaseUrl = "https://api.pay.gamesdk.example/Pay/";
			protocolUrl = "https://svc.account.gamesdk.example/Page/protocol";
		} else {
			MEUserBaseUrl = "https://beta.svc.account.gamesdk.example/Member/";
			MEPayBaseUrl = "https://api.pay.beta.gamesdk.example/Pay/";
			protocolUrl = "https://beta.svc.account.gamesdk.example/Page/protocol";
		}

		// Each endpoint is a base plus a path segment with a trailing slash; for example,
		// `loginURL` becomes the user base followed by "login/". These lines must run after a base
		// is chosen, or they would build on the previous or a null base.
		getGameConfigUrl = MEUserBaseUrl + "getGameConfig/";
		checkInvicationCodeUrl = MEUserBaseUrl + "checkInvicationCode/";
		gameInitUrl = MEUserBaseUrl + "gameInit/";
		mobileBindUrl = MEUserBaseUrl + "bindPhone/";
		mobileUnBindUrl = MEUserBaseUrl + "unbindPhone/";
		loginURL = MEUserBaseUrl + "login/";
		registURL = MEUserBaseUrl + "reg/";
		userInfoUrl = MEUserBaseUrl + "getAccount/";
		logoutURL = MEUserBaseUrl + "logout/";
		tryURL = MEUserBaseUrl + "visitor/";
		fastSignURL = MEUserBaseUrl + "fastSign/";
		sendRegSmsUrl = MEUserBaseUrl + "sendRegSms/";
		sendAuthCodeUrl = MEUserBaseUrl + "sendBindSms/";
		checkAuthCodeUrl = MEUserBaseUrl + "checkPhoneSms/";
		checkVisitorSmsUrl = MEUserBaseUrl + "checkVisitorSms/";
		resetpwdbyCodeUrl = MEUserBaseUrl + "forgetPwd/";
		sendResetPwdSmsUrl = MEUserBaseUrl + "sendResetPwdSms/";
		sendUnBindSmsUrl = MEUserBaseUrl + "sendUnBindSms/";
		resetPwdByOldUrl = MEUserBaseUrl + "updatePwdByOld/";
		getBindInfoUrl = MEUserBaseUrl + "getBindInfo/";
		getUpgradeAccountUrl = MEUserBaseUrl + "upgradeAccount/";

		// The payment endpoints build on `MEPayBaseUrl` in the same way, so they switch together
		// with the user endpoints.
		getOrderURL = MEPayBaseUrl + "createOrder/";
		payUrl = MEPayBaseUrl + "expenseCoin/";
		orderInfoUrl = MEPayBaseUrl + "queryOrder/";
		accountInfoUrl = MEPayBaseUrl + "getAccount/";
		payInitUrl = MEPayBaseUrl + "payInit/";
		getPaySignUrl = MEPayBaseUrl + "getPaySign/";

		// Always returns true; no branch reports failure.
		return true;
	}
}

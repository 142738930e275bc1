/*
 * Keeps every HTTP endpoint of the framework server and of data reporting as public static
 * strings. updateProductLocation, called from MEGameProxy.init, chooses the bases from the server
 * name and then appends fixed path segments to them.
 */
package cn.qualemex.framework.sdk;

import cn.qualemex.framework.model.MEFrameChannel;

public class MEFrameServerConfig {
	public static String MEFrameBaseUrl;
	public static String MEDataBaseUrl;
	public static String frameGetOrderUrl;
	public static String frameLoginUrl;
	public static String initAdUrl;
	public static String getGameConfigUrl;
	public static String checkInvicationCodeUrl;
	public static String gameConfigUrl;
	public static String queryOrderUrl;
	public static String dataReportUrl;

	// 单例模式实现
	private static MEFrameServerConfig uniqueInstance = null;

	private MEFrameServerConfig() {
	}

	static public MEFrameServerConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEFrameServerConfig();
		}
		return uniqueInstance;
	}

	public boolean updateProductLocation() {
		if ("cn".equals(MEFrameVar.mServer.getName())) {
			MEFrameBaseUrl = "https://api.frame.gamesdk.example/Frame/";
			MEDataBaseUrl = "https://log.gamesdk.example/Data/";
		} else {
			MEFrameBaseUrl = "https://beta.api.frame.gamesdk.example/Frame/";
			MEDataBaseUrl = "https://beta.log.gamesdk.example/Data/";
		}

		frameGetOrderUrl = MEFrameBaseUrl + "getOrder/";
		frameLoginUrl = MEFrameBaseUrl + "login/";
		initAdUrl = MEFrameBaseUrl + "initAd/";
		getGameConfigUrl = MEFrameBaseUrl + "getGameConfig/";
		checkInvicationCodeUrl = MEFrameBaseUrl + "checkInvicationCode/";
		gameConfigUrl = MEFrameBaseUrl + "gameConfig/";
		queryOrderUrl = MEFrameBaseUrl + "queryOrder/";
		dataReportUrl = MEDataBaseUrl + "report/";
		return true;
	}

	/**
	 * 渠道支付结果的回调地址
	 */
	public static String getCallbackURL(MEFrameChannel channel) {
		return MEFrameBaseUrl + "payCallback/?channel=" + channel.name;
	}
}

/*
 * Singleton facade between the game and one channel SDK. init reads the properties resource from
 * the classpath and maps its channelId through ClassConstants to a class name. It gets that
 * class's instance by reflection, then hands it the config, onCreate and init. Every other game
 * call is forwarded to that instance, so init must have succeeded first. Only the lifecycle
 * forwarders tolerate the channel not being loaded yet.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.util.Properties;

/**
 * 聚合层对游戏的接口：按配置的渠道号加载渠道SDK实现类，再把每个调用转给它
 */
public class PayManager {
	private static final String TAG = "PayManager";
	/** 聚合层配置：channelId（渠道号）、splusGameId、splusServer */
	private static final String CONFIG_FILE = "/META-INF/splus_info_file.properties";

	/**
	 * Created on the first getInstance call and kept for the process.
	 */
	private static PayManager sInstance;
	/**
	 * The loaded channel implementation. It is null until init succeeds.
	 */
	private IPayManager mPayManager;

	public static PayManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayManager();
		}
		return sInstance;
	}

	private PayManager() {
	}

	public void init(Activity activity, Integer gameID, String appKey, InitCallBack initCallBack, boolean isLandscape, Integer giveUp) {
		Properties properties = new Properties();
		try {
			// The leading "/" resolves the path from the classpath root, not from this package. A
			// missing resource gives a null stream, which makes load throw, and that lands in the
			// catch below.
			InputStream in = getClass().getResourceAsStream(CONFIG_FILE);
			properties.load(in);
			in.close();
			// A missing or non-numeric channelId makes parseInt throw NumberFormatException, which
			// is also reported as 6004.
			String className = ClassConstants.getClassPackName(Integer.parseInt(properties.getProperty("channelId")));
			// The method is static and takes no arguments, so invoke gets a null receiver. A
			// missing class or method, or a result that isn't an IPayManager, all end in the
			// catch.
			mPayManager = (IPayManager) Class.forName(className).getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			SDKLog.d(TAG, "init: " + e);
			initCallBack.initFaile(6004, e.toString());
			return;
		}
		// The same Properties object goes into the InitBean, so the channel sees channelId,
		// splusGameId and splusServer before its own init.
		mPayManager.setInitBean(new InitBean(gameID, properties));
		mPayManager.onCreate(activity);
		mPayManager.init(activity, gameID, appKey, initCallBack, isLandscape, giveUp);
	}

	/**
	 * Delegates to FuctionManager's static accessor and doesn't depend on the channel being
	 * loaded.
	 */
	public FuctionManager getFuctionManager() {
		return FuctionManager.getFuctionManager();
	}

	/**
	 * Precondition for this and the following non-lifecycle forwarders: init has succeeded. With
	 * mPayManager still null, they throw NullPointerException.
	 */
	public void login(Activity activity, LoginCallBack loginCallBack) {
		mPayManager.login(activity, loginCallBack);
	}

	/**
	 * The game-facing name switchAccountSDK maps to the channel's switchAccount.
	 */
	public void switchAccountSDK(Activity activity, LoginCallBack loginCallBack) {
		mPayManager.switchAccount(activity, loginCallBack);
	}

	public void logout(Activity activity, LogoutCallBack logoutCallBack) {
		mPayManager.logout(activity, logoutCallBack);
	}

	public void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack) {
		mPayManager.enterUserCenter(activity, logoutCallBack);
	}

	public void enterBBS(Activity activity) {
		mPayManager.enterBBS(activity);
	}

	public void creatFloatButton(Activity activity, boolean showFlag, int x, int y) {
		mPayManager.creatFloatButton(activity, showFlag, x, y);
	}

	public void gameGoodsUse(Activity activity, String goodsId, String goodsName, String goodsPrice) {
		mPayManager.gameGoodsUse(activity, goodsId, goodsName, goodsPrice);
	}

	public void sendGameStatics(Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleStatus, String extra1, String extra2) {
		mPayManager.sendGameStatics(activity, serverId, serverName, roleId, roleName, roleLevel, roleStatus, extra1, extra2);
	}

	public void rechargeByQuota(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack) {
		mPayManager.rechargeByQuota(activity, rechargeBean, rechargeCallBack);
	}

	public void exitSDK(No3ExitLinstenter no3ExitLinstenter) {
		mPayManager.exitSDK(no3ExitLinstenter);
	}

	public void showMoreGame(Activity activity) {
		mPayManager.showMoreGame(activity);
	}

	// 生命周期：渠道加载前（init 前）不转发
	public void onStart(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (mPayManager != null) {
			mPayManager.onDestroy(activity);
		}
	}

	public void onNewIntent(Intent intent) {
		if (mPayManager != null) {
			mPayManager.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPayManager != null) {
			mPayManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}

/*
 * Contract every channel implementation fulfils. PayManager loads the implementing class by
 * reflection through its public static no-argument getInstance(), so each implementation needs one
 * that returns an IPayManager. PayManager then calls setInitBean, onCreate and init, in that
 * order, before it forwards any other call. The activity lifecycle events after creation reach the
 * implementation through the on* methods.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;

/**
 * 每个渠道的SDK实现类的接口（类名见 ClassConstants），由 PayManager 加载和调用
 */
public interface IPayManager {
	/**
	 * Called first, so the configuration is already present when onCreate and init run.
	 */
	void setInitBean(InitBean initBean);

	void init(Activity activity, Integer gameID, String appKey, InitCallBack initCallBack, boolean isLandscape, Integer giveUp);

	void login(Activity activity, LoginCallBack loginCallBack);

	void switchAccount(Activity activity, LoginCallBack loginCallBack);

	void logout(Activity activity, LogoutCallBack logoutCallBack);

	void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack);

	void enterBBS(Activity activity);

	void creatFloatButton(Activity activity, boolean showFlag, int x, int y);

	void gameGoodsUse(Activity activity, String goodsId, String goodsName, String goodsPrice);

	void sendGameStatics(Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleStatus, String extra1, String extra2);

	void recharge(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack);

	void rechargeByQuota(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack);

	void exitSDK(No3ExitLinstenter no3ExitLinstenter);

	void setDBUG(boolean logDbug);

	void showMoreGame(Activity activity);

	/**
	 * Reached only from PayManager.init, after the implementation has been loaded, not from the
	 * activity's own onCreate.
	 */
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}

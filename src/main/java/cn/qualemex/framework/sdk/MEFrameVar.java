/*
 * Static state of the channel framework: the init parameters that MEGameProxy.init copies from
 * MEFrameConfig (or MEXSdkConfig), the game server chosen by initServer, and the player (mUser).
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;

public class MEFrameVar {
	public static MEFrameConfig mConfig;
	public static MEFrameChannel mChannel;
	public static MEEnumHub.MEServer mServer;
	public static String mGameVersion;
	public static boolean enableDebug = false;
	public static String mGameId;
	public static MEEnumHub.MEOrientation mOrientation;
	public static String mSignKey;
	/**
	 * 渠道参数（如 appKey、appSecret）
	 */
	public static Bundle mBundle;
	public static MEEnumHub.MEEngineType mEngineType;
	/**
	 * 推广商ID
	 */
	public static String mAdvertiseId;
	/**
	 * 统计渠道; MEFrameConfig carries none, so it keeps this default.
	 */
	public static String analyChannel = "atme";
	/**
	 * 游戏区服
	 */
	public static String mServiceId;
	public static String mServiceName;
	/**
	 * 当前用户
	 */
	public static MEFrameUser mUser = new MEFrameUser();
	/**
	 * 打开游戏配置页面的 activity
	 */
	public static Activity mGameActivity;
}

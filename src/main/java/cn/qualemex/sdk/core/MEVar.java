/*
 * Static state of the account SDK: the init parameters that MESdk.init copies from MEConfig, the
 * game server id used for orders, and the player's account (mUser).
 */
package cn.qualemex.sdk.core;

import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;

public class MEVar {
	public static MEConfig mConfig;
	public static MEEnumHub.MEServer mServer;
	public static boolean enableDebug = false;
	public static String mGameId;
	public static MEEnumHub.MEOrientation mOrientation;
	public static String mSignKey;
	public static Bundle mBundle;
	public static String mAdvertiseId;
	/**
	 * Game server id, sent with orders.
	 */
	public static String mServiceId;
	/**
	 * Analytics channel; MEConfig carries none, so it keeps this default.
	 */
	public static String analyChannel = "atme";
	/**
	 * The current player.
	 */
	public static MEUser mUser = new MEUser();
}

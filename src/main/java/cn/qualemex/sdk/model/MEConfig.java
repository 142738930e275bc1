/*
 * Mutable holder for the values a game sets before init, with a getter and a setter for each field
 * and no validation. The setters store references, so later changes to a passed Bundle show
 * through getmChannelBundle.
 */
package cn.qualemex.sdk.model;

import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;

/**
 * The parameters a game initialises MESdk with.
 */
public class MEConfig {
	/**
	 * Defaults to CN when the game never calls setmServer. A null value is not rejected.
	 */
	private MEEnumHub.MEServer mServer = MEEnumHub.MEServer.CN;
	private boolean mIsDebug = false;
	/**
	 * This field starts null, as do the ones below it, until the game sets them.
	 */
	private String mGameId;
	private MEEnumHub.MEOrientation mOrientation;
	private String mSignKey;
	private Bundle mChannelBundle;
	private String mAdvertiseId;

	public MEEnumHub.MEServer getmServer() {
		return mServer;
	}

	public void setmServer(MEEnumHub.MEServer mServer) {
		this.mServer = mServer;
	}

	public boolean ismIsDebug() {
		return mIsDebug;
	}

	public void setmIsDebug(boolean mIsDebug) {
		this.mIsDebug = mIsDebug;
	}

	public String getmGameId() {
		return mGameId;
	}

	public void setmGameId(String mGameId) {
		this.mGameId = mGameId;
	}

	public MEEnumHub.MEOrientation getmOrientation() {
		return mOrientation;
	}

	public void setmOrientation(MEEnumHub.MEOrientation mOrientation) {
		this.mOrientation = mOrientation;
	}

	public String getmSignKey() {
		return mSignKey;
	}

	public void setmSignKey(String mSignKey) {
		this.mSignKey = mSignKey;
	}

	public Bundle getmChannelBundle() {
		return mChannelBundle;
	}

	public void setmChannelBundle(Bundle mChannelBundle) {
		this.mChannelBundle = mChannelBundle;
	}

	public String getmAdvertiseId() {
		return mAdvertiseId;
	}

	public void setmAdvertiseId(String mAdvertiseId) {
		this.mAdvertiseId = mAdvertiseId;
	}
}

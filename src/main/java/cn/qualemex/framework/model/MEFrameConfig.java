package cn.qualemex.framework.model;

import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;

/**
 * 初始化MEGameProxy的配置参数
 */
public class MEFrameConfig {
	private MEFrameChannel mChannel;
	private MEEnumHub.MEServer mServer = MEEnumHub.MEServer.CN;
	private String mGameVersion;
	private boolean mIsDebug = false;
	private String mGameId;
	private MEEnumHub.MEOrientation mOrientation;
	private String mSignKey;
	private Bundle mChannelBundle;
	private String mAdvertiseId;
	private MEEnumHub.MEEngineType mEngineType;

	public MEFrameChannel getmChannel() {
		return mChannel;
	}

	public void setmChannel(MEFrameChannel mChannel) {
		this.mChannel = mChannel;
	}

	public MEEnumHub.MEServer getmServer() {
		return mServer;
	}

	public void setmServer(MEEnumHub.MEServer mServer) {
		this.mServer = mServer;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}

	public void setmGameVersion(String mGameVersion) {
		this.mGameVersion = mGameVersion;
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

	public String getmAdvertiseId() {
		return mAdvertiseId;
	}

	public MEEnumHub.MEEngineType getmEngineType() {
		return mEngineType;
	}
}

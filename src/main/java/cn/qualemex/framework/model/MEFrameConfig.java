/*
 * Extends MEConfig with three framework values: channel, game version string and engine type. None
 * of them has an initialiser, so each reads null until it is set, and the setters store the given
 * reference as it is.
 */
package cn.qualemex.framework.model;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.sdk.model.MEConfig;

/**
 * 初始化MEGameProxy的配置参数：MEConfig 加上渠道、游戏版本和游戏引擎
 */
public class MEFrameConfig extends MEConfig {
	private MEFrameChannel mChannel;
	private String mGameVersion;
	private MEEnumHub.MEEngineType mEngineType;

	public MEFrameChannel getmChannel() {
		return mChannel;
	}

	public void setmChannel(MEFrameChannel mChannel) {
		this.mChannel = mChannel;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}

	public void setmGameVersion(String mGameVersion) {
		this.mGameVersion = mGameVersion;
	}

	public MEEnumHub.MEEngineType getmEngineType() {
		return mEngineType;
	}
}

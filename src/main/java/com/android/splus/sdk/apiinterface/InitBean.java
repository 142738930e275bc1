/*
 * Holds the game id and the loaded aggregation-layer Properties. initSplus logs them and then
 * reports success to the channel through InitBeanSuccess.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;

import java.util.Properties;

/**
 * 聚合层初始化数据：游戏ID 和聚合层配置（channelId、splusGameId、splusServer）
 */
public class InitBean {
	private final Integer gameid;
	private final Properties properties;

	public InitBean(Integer gameid, Properties properties) {
		this.gameid = gameid;
		this.properties = properties;
	}

	public Integer getGameid() {
		return gameid;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * 聚合层初始化，完成后在 UI 线程通知渠道
	 */
	public void initSplus(Activity activity, InitCallBack initCallBack, final InitBeanSuccess initBeanSuccess) {
		// properties must be non-null here, or getProperty throws.
		SDKLog.d("InitBean", "initSplus gameid=" + gameid + " channelId=" + properties.getProperty("channelId"));
		// runOnUiThread runs the callback at once when already on the UI thread, and otherwise
		// posts it to that thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initBeanSuccess.initBeaned(true);
			}
		});
	}

	public interface InitBeanSuccess {
		void initBeaned(boolean isInitBeanSuccess);
	}
}

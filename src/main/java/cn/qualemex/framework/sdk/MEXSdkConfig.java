/*
 * The channel settings packaged with the app (/META-INF/atme_xsdk_config.properties, read from
 * the class path once): "channel" names a MEFrameChannel constant, every other entry goes into the
 * channel bundle (e.g. welcomeImg and time for the splash, appKey and appSecret for a channel).
 * Without the file there is no config.
 */
package cn.qualemex.framework.sdk;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MEXSdkConfig {
	private static final String FILE = "/META-INF/atme_xsdk_config.properties";
	private static MEXSdkConfig sInstance = null;

	Config mConfig;

	public static MEXSdkConfig getInstance() {
		if (sInstance == null) {
			sInstance = new MEXSdkConfig();
		}
		return sInstance;
	}

	private MEXSdkConfig() {
		InputStream in = MEXSdkConfig.class.getResourceAsStream(FILE);
		if (in == null) {
			return;
		}
		Properties properties = new Properties();
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Bundle bundle = new Bundle();
		for (String key : properties.stringPropertyNames()) {
			if (!"channel".equals(key)) {
				bundle.putString(key, properties.getProperty(key));
			}
		}
		mConfig = new Config(properties.getProperty("channel"), bundle);
	}

	public Config getmConfig() {
		return mConfig;
	}

	public static class Config {
		private String channel;
		private Bundle channelbundle;

		Config(String channel, Bundle channelbundle) {
			this.channel = channel;
			this.channelbundle = channelbundle;
		}

		public String getChannel() {
			return channel;
		}

		public Bundle getChannelbundle() {
			return channelbundle;
		}
	}
}

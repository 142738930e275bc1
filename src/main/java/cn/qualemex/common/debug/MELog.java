/*
 * Debug logging that writes to Android's log only while the account SDK's or the framework's debug
 * flag is set; otherwise each call does nothing.
 */
package cn.qualemex.common.debug;

import android.util.Log;

import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.sdk.core.MEVar;

/**
 * SDK 日志；只在初始化参数打开调试（MEConfig / MEFrameConfig 的 mIsDebug）时输出
 */
public class MELog {
	private static boolean enabled() {
		return MEVar.enableDebug || MEFrameVar.enableDebug;
	}

	public static void d(String tag, String msg) {
		if (enabled()) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enabled()) {
			Log.i(tag, msg);
		}
	}
}

/*
 * Forwards each message to android.util.Log at debug level, unconditionally.
 */
package com.android.splus.sdk.apiinterface;

import android.util.Log;

/**
 * 聚合层日志
 */
public class SDKLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

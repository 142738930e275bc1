/*
 * Log output of the channel SDK's screens.
 */
package com.priravan.usercenter.sdk.util;

import android.util.Log;

/**
 * Static pass-throughs to android.util.Log, with no level filtering.
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * A throwable without a message is logged as "null", with its stack trace.
	 */
	public static void logThrowable(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}

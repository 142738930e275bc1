/*
 * Answers whether an app is installed on the device.
 */
package com.priravan.usercenter.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {

	private final PackageManager packageManager;

	private PackageHelper(Context context) {
		packageManager = context.getApplicationContext().getPackageManager();
	}

	/** Keeps no state of its own, so each caller gets one on its own context. */
	public static PackageHelper getInstance(Context context) {
		return new PackageHelper(context);
	}

	public boolean isInstalled(String packageName) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

/*
 * Adds to MEDevice a device-id lookup that never returns null.
 */
package cn.qualemex.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.MEUtils;

/**
 * 框架的设备信息：MEDevice 加上本机 IMEI
 */
public class MEFrameDevice extends MEDevice {

	/**
	 * 本机 IMEI；没有读取权限或取不到时用 ANDROID_ID，都没有时为空串
	 */
	public static String getLocalDeviceId(Context context) {
		if (context == null) {
			return "";
		}
		String id = null;
		try {
			// Any exception here, such as one from a missing phone permission, is swallowed so
			// that the ANDROID_ID fallback below still runs.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (MEUtils.isNullOrEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// A null id becomes "", so callers can use the result directly.
		return id == null ? "" : id;
	}
}

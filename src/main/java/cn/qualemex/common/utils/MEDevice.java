/*
 * Caches facts about the game and device in static fields and reads network details on demand.
 * initStaticInfo fills the package name, version name and an identifier kept in SharedPreferences.
 * Getters given a Context refresh these first. With null they return the cached values, which stay
 * empty until initStaticInfo has run. Network lookups return an empty string when nothing matches
 * or an exception is thrown.
 */
package cn.qualemex.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与游戏的静态信息；initStaticInfo 在初始化时调用一次，之后 context 可传 null
 */
public class MEDevice {
	private static String sPkgName = "";
	private static String sGameVersion = "";
	private static String sOpenUDID = "";

	public static void initStaticInfo(Context context) {
		sPkgName = context.getPackageName();
		try {
			sGameVersion = context.getPackageManager().getPackageInfo(sPkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			sGameVersion = "";
		}
		// 本机唯一标识：第一次生成后保存
		sOpenUDID = MESharedPUtils.getString(context, "openudid", null);
		if (sOpenUDID == null) {
			// The new identifier is 32 hex characters, a random UUID without its dashes, and is
			// saved so that later calls reuse it.
			sOpenUDID = UUID.randomUUID().toString().replace("-", "");
			MESharedPUtils.putString(context, "openudid", sOpenUDID);
		}
	}

	public static String getOpenUDID(Context context) {
		if (context != null) {
			initStaticInfo(context);
		}
		return sOpenUDID;
	}

	public static String getGamePkgName(Context context) {
		// Unlike the other getters, this one reads the Context directly without refreshing the
		// cache.
		return context != null ? context.getPackageName() : sPkgName;
	}

	public static String getGameVersion(Context context) {
		if (context != null) {
			initStaticInfo(context);
		}
		return sGameVersion;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 第一个非回环地址
	 *
	 * @param useIPv4 true 只取 IPv4
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Returns the first matching address across all interfaces, in the order they are
			// listed.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					boolean isIPv4 = addr instanceof Inet4Address;
					if (useIPv4 == isIPv4) {
						String ip = addr.getHostAddress();
						// Drops an IPv6 zone suffix, so fe80::1%wlan0 becomes fe80::1.
						int zone = ip.indexOf('%');
						return zone < 0 ? ip : ip.substring(0, zone);
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 网卡 MAC 地址
	 *
	 * @param interfaceName 网卡名，null 取第一个有地址的网卡
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (interfaceName != null && !ni.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte prints as two uppercase hex digits plus a colon; bytes 0A and FF
					// give 0A:FF once the final colon is cut.
					sb.append(String.format("%02X:", b));
				}
				return sb.substring(0, sb.length() - 1);
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** 当前 wifi 名称 */
	public static String getWifiSSID(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String ssid = info == null ? null : info.getSSID();
			// Strips any double quotes, so a quoted "Home" becomes Home; a missing connection info
			// or SSID gives an empty string.
			return ssid == null ? "" : ssid.replace("\"", "");
		} catch (Exception e) {
			return "";
		}
	}
}

/*
 * Small helpers for strings, hashing, timestamps, request signing, pixel sizing and the app label;
 * genSign builds on md5 to sign a request Bundle.
 */
package cn.qualemex.common.utils;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通用工具
 */
public class MEUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 小写十六进制的 md5 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte unsigned, so every byte prints as exactly two
				// hex digits and the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 当前时间（秒） */
	public static String timestamp() {
		// Whole seconds since the epoch, with the milliseconds dropped.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 请求签名：除 sign 外的所有键按字典序排列，拼成 k1=v1&k2=v2...（null 值为空串），
	 * 末尾直接接上签名密钥，取 md5（小写十六进制）。
	 */
	public static String genSign(Bundle params, String signKey) {
		List<String> keys = new ArrayList<String>(params.keySet());
		keys.remove("sign");
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values are not URL-encoded here. Example: {b=2, a=1, sign=x} with key K hashes the
			// text a=1&b=2K.
			sb.append(key).append('=').append(value == null ? "" : String.valueOf(value));
		}
		return md5(sb.append(signKey).toString());
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
		// + 0.5, so 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 应用名称（清单中的 label） */
	public static String getGameName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}

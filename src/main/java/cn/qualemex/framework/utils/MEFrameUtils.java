package cn.qualemex.framework.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qualemex.common.utils.MEUtils;

/**
 * 框架工具：MEUtils 加上下单签名
 */
public class MEFrameUtils extends MEUtils {

	/**
	 * 下单签名：除 sign 外的所有键按字典序排列，只拼接各自的值（null 为空串），末尾接上签名密钥，取 md5。
	 */
	public static String genGetOrderSign(Bundle params, String signKey) {
		List<String> keys = new ArrayList<String>(params.keySet());
		keys.remove("sign");
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			Object value = params.get(key);
			sb.append(value == null ? "" : String.valueOf(value));
		}
		return md5(sb.append(signKey).toString());
	}
}

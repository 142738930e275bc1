/*
 * Extends MEUtils with an order-signing helper that passes the parameters and key unchanged to the
 * inherited genSign.
 */
package cn.qualemex.framework.utils;

import android.os.Bundle;

import cn.qualemex.common.utils.MEUtils;

/**
 * 框架工具：MEUtils 加上下单签名
 */
public class MEFrameUtils extends MEUtils {

	/**
	 * 下单签名：与其它请求的签名相同（{@link MEUtils#genSign}）
	 */
	public static String genGetOrderSign(Bundle params, String signKey) {
		return genSign(params, signKey);
	}
}

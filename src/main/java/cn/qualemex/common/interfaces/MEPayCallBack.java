/*
 * Receives the payment outcome; MEResult.isOK tells success from failure.
 */
package cn.qualemex.common.interfaces;

import cn.qualemex.common.model.MEResult;

/**
 * 支付回调
 */
public interface MEPayCallBack {
	void onPay(MEResult result);
}

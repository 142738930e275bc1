/*
 * One-method callback. callBack receives the order number as a string.
 */
package com.android.splus.sdk.apiinterface;

/**
 * 聚合层下单成功后，订单号交给渠道支付
 */
public interface RechargeOriderCallBack {
	void callBack(String orider);
}

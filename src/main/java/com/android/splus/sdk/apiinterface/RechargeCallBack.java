/*
 * Purchase callbacks. On success the signed-in account is returned rather than an order.
 */
package com.android.splus.sdk.apiinterface;

/**
 * 充值回调：先得到聚合层订单号，再得到结果（失败码 1002 失败，1003 取消）
 */
public interface RechargeCallBack {
	void rechargeSuccess(UserAccount user);

	void rechargeFaile(int code, String msg);

	void rechargeOrderId(String orderId);
}

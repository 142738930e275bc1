package cn.qualemex.common.constant;

/**
 * 订单类型；toString 为下单时发给服务器的 orderType
 */
public enum MEOrderType {
	/** 充值软币 */
	RECHARGE
}

package cn.qualemex.common.constant;

/**
 * 下单时软币余额的处理方式
 */
public enum MEBalanceDealType {
	/** 余额抵扣后只充差额 */
	USE_BALANCE,
	/** 不使用余额，全额充值 */
	NOT_USE_BALANCE
}

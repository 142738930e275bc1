package cn.qualemex.common.constant;

/**
 * 下单时软币余额的处理方式
 */
public enum MEBalanceDealType {
	/** 不使用余额，全额充值 */
	NOT_USE_BALANCE
}

package cn.qualemex.common.constant;

/**
 * 订单类型；toString 为下单时发给服务器的 orderType
 */
public enum MEOrderType {
	/** 购买游戏商品 */
	PAY("1"),
	/** 充值软币 */
	RECHARGE("2");

	private final String value;

	MEOrderType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

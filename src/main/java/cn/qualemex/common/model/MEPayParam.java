/*
 * Carries one payment from the game to a channel charger: the amount, order id, game callback
 * data, item details and the callback that gets the result. All fields are set by the constructor.
 * Only orderId and otherInfo can be changed afterwards, through their setters.
 */
package cn.qualemex.common.model;

import cn.qualemex.common.interfaces.MEPayCallBack;

/**
 * 一次支付的参数
 */
public class MEPayParam {
	private MEMoney money;
	private String orderId;
	private String callbackInfo;
	private String callbackUrl;
	private String itemId;
	private String itemName;
	private int count;
	private int defaultCount;
	private String otherInfo;
	private MEPayCallBack payCallback;

	public MEPayParam(MEMoney money, String orderId, String callbackInfo, String callbackUrl, String itemId,
			String itemName, int count, int defaultCount, MEPayCallBack payCallback) {
		this.money = money;
		this.orderId = orderId;
		this.callbackInfo = callbackInfo;
		this.callbackUrl = callbackUrl;
		this.itemId = itemId;
		this.itemName = itemName;
		this.count = count;
		this.defaultCount = defaultCount;
		this.payCallback = payCallback;
	}

	public MEMoney getMoney() {
		return money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public String getItemName() {
		return itemName;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public MEPayCallBack getPayCallback() {
		return payCallback;
	}
}

/*
 * Immutable amount and product of one purchase. An InitBean can be attached afterwards.
 */
package com.android.splus.sdk.apiinterface;

/**
 * 一笔充值：金额（元）和商品
 */
public class RechargeBean {
	final float money;
	final int productId;
	final String productName;
	/**
	 * Not set by the constructor. It stays null until setInitBean, is package-private and has no
	 * getter.
	 */
	InitBean initBean;

	public RechargeBean(float money, int productId, String productName) {
		this.money = money;
		this.productId = productId;
		this.productName = productName;
	}

	public float getMoney() {
		return money;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setInitBean(InitBean initBean) {
		this.initBean = initBean;
	}
}

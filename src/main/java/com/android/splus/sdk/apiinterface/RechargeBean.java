package com.android.splus.sdk.apiinterface;

/**
 * 一笔充值：区服、角色、金额（元）、商品和游戏透传信息
 */
public class RechargeBean {
	final String serverId;
	final String roleId;
	final float money;
	final int productId;
	final String productName;
	final String pext;
	InitBean initBean;

	public RechargeBean(String serverId, String roleId, float money, int productId, String productName, String pext) {
		this.serverId = serverId;
		this.roleId = roleId;
		this.money = money;
		this.productId = productId;
		this.productName = productName;
		this.pext = pext;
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

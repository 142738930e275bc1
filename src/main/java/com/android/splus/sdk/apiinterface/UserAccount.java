/*
 * Immutable account built from the aggregation login reply. Each field is copied once from the
 * MEDataJson by key, and the channel token is passed in separately. The constructor is
 * package-private, so only code in this package can build one.
 */
package com.android.splus.sdk.apiinterface;

import cn.qualemex.common.net.MEDataJson;

/**
 * 聚合层帐号：聚合层登录接口的应答，加上渠道的登录 token
 */
public class UserAccount {
	private final String userUid;
	private final String partnerUid;
	private final String partnerUserName;
	private final String sign;
	private final String timestamp;
	private final String channelId;
	private final String channelLable;
	private final String channelToken;

	/**
	 * Keys are read as they stand, for example "uid" into userUid and "partner_uid" into
	 * partnerUid. What a missing key yields depends on MEDataJson.getString.
	 */
	UserAccount(MEDataJson dj, String channelToken) {
		userUid = dj.getString("uid");
		partnerUid = dj.getString("partner_uid");
		partnerUserName = dj.getString("partner_username");
		sign = dj.getString("sign");
		timestamp = dj.getString("timestamp");
		channelId = dj.getString("channelId");
		channelLable = dj.getString("channelLable");
		this.channelToken = channelToken;
	}

	public String getUserUid() {
		return userUid;
	}

	public String getPartner_Uid() {
		return partnerUid;
	}

	public String getPartnerUserName() {
		return partnerUserName;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelLable() {
		return channelLable;
	}

	public String getChannelToken() {
		return channelToken;
	}
}

/*
 * The ATME channel's charger: fixed payments open the account SDK's pay screen (MESdk.payFixed),
 * which reports the result through the param's callback.
 */
package cn.qualemex.framework.impl;

import android.content.Context;

import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.framework.sdk.MEChargerCommon;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;

public class MEChargerImpl extends MEChargerCommon {

	@Override
	public void payFixed(Context paramContext, MEPayParam payParam) {
		// The account SDK's order carries the game server that MEGameProxy.initServer set.
		MEVar.mServiceId = MEFrameVar.mServiceId;
		MESdk.getInstance().payFixed(paramContext, payParam);
	}

	/**
	 * 不定额支付，帐号SDK未实现
	 */
	@Override
	public void payUnFixed(Context paramContext, MEPayParam payParam) {
	}
}

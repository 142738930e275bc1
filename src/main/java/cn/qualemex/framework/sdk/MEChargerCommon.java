/*
 * Abstract charger whose getChannelPayParams returns null unless a channel subclass overrides it.
 */
package cn.qualemex.framework.sdk;

import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.model.MEPayParam;

/**
 * 渠道支付的基类
 */
public abstract class MEChargerCommon implements MECharger {

	/**
	 * 下单时的渠道参数；渠道没有时为 null（下单时发送空串）
	 */
	@Override
	public String getChannelPayParams(MEPayParam param) {
		return null;
	}
}

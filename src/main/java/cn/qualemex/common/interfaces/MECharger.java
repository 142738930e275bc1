/*
 * Channel payment: getChannelPayParams supplies channel data for the server order; payFixed and
 * payUnFixed start payment.
 */
package cn.qualemex.common.interfaces;

import android.content.Context;

import cn.qualemex.common.model.MEPayParam;

/**
 * 渠道支付接口
 */
public interface MECharger {
	/** 下单时传给服务器的渠道参数 */
	String getChannelPayParams(MEPayParam param);

	void payFixed(Context context, MEPayParam param);

	void payUnFixed(Context context, MEPayParam param);
}

/*
 * Routes payment requests to AnzhiUserCenter.pay. Fixed and unfixed payments both go through
 * dopay, which first saves the request's callback in the static payCallBack. AnzhiWrapper's SDK
 * callback later reports the pay result through that callback.
 */
package com.qualemex.game;

import android.content.Context;

import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.framework.sdk.MEChargerCommon;

import com.priravan.usercenter.sdk.AnzhiUserCenter;

/**
 * 渠道支付接口实现
 */
public class AnzhiCharger extends MEChargerCommon {

    private static AnzhiCharger uniqueInstance = null;

    public static AnzhiCharger instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new AnzhiCharger();
        }
        return uniqueInstance;
    }

    @Override
    public void payUnFixed(Context paramContext, MEPayParam payParam) {
        // Unfixed payments pass an amount of 0.
        float defPrice = 0;
        dopay(defPrice, paramContext, payParam);
    }

    @Override
    public void payFixed(Context paramContext, MEPayParam payParam) {
        // The fixed amount is converted to yuan as a float.
        dopay(payParam.getMoney().valueOfRMBYuan().floatValue(), paramContext, payParam);
    }

    public static MEPayCallBack payCallBack;

    private void dopay(float money, Context act, MEPayParam paramME) {
        payCallBack = paramME.getPayCallback();
        AnzhiUserCenter.getInstance().pay(act, 0, money, paramME.getItemName(), paramME.getOrderId());
    }
}

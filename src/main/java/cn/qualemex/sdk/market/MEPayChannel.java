/*
 * Each constant pairs two protocol values with a string-resource key for its label. pay chooses by
 * constant whether to launch a third-party app payment.
 */
package cn.qualemex.sdk.market;

import android.app.Activity;
import android.content.Context;

import cn.qualemex.common.utils.MEResourceUtil;
import standin.pay.ChannelPayApp;

/**
 * 充值渠道
 * <br/>
 * id 为禁用渠道列表中的渠道ID，payChannel 为下单时发给服务器的渠道名
 */
public enum MEPayChannel {
    WECHAT(1, "wechat", "me_pay_wechat"),
    PHONE_CARD(2, "phonecard", "me_recharge_phone_card"),
    GAME_CARD(3, "gamecard", "me_recharge_game_card");

    private final int id;
    private final String payChannel;
    private final String name;

    MEPayChannel(int id, String payChannel, String name) {
        this.id = id;
        this.payChannel = payChannel;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * name is a resource key that is resolved here through the context, so the label follows the
     * app's resources.
     */
    public String getName(Context context) {
        return context.getString(MEResourceUtil.getString(context, name));
    }

    /**
     * 拉起渠道自己的支付，返回后由调用者向服务器查询订单状态；卡类充值由服务器处理
     */
    public void pay(Activity activity, String payParam, Runnable onReturn) {
        if (this == WECHAT) {
            ChannelPayApp.pay(activity, payParam, onReturn);
        } else {
            // The card constants launch nothing, so onReturn runs on the caller's thread before
            // pay returns.
            onReturn.run();
        }
    }
}

/*
 * Game-card recharge reuses the phone-card input screen: the constructor swaps in the game-card
 * channel and tip before onCreateView reads them, the card type becomes the player's pick in the
 * type selector rather than being inferred from lengths, face values come from the shared charge
 * list, and check requires a card number, a password and a chosen type.
 */
package cn.qualemex.sdk.ui.pay;

import android.text.TextUtils;

import cn.qualemex.sdk.market.MEPayChannel;

/**
 * 游戏点卡充值：卡类型、卡号、密码、面额
 * <br/>
 */
public class MEGameCardInputFragment extends MEPhoneCardInputFragment {

    public MEGameCardInputFragment() {
        mChannel = MEPayChannel.GAME_CARD;
        mTip = "me_recharge_tip2";
    }

    @Override
    protected String cardType() {
        return (String) mType.getTag();
    }

    @Override
    protected String[] amounts() {
        return MEChargeFragment.array(getActivity(), "me_pay_cp_list");
    }

    @Override
    protected String check() {
        if (TextUtils.isEmpty(mCard.getText()) || TextUtils.isEmpty(mPwd.getText())) {
            return "me_recharge_invaild_card_or_pwd";
        }
        return cardType() == null ? "me_recharge_invaild_game_type" : null;
    }
}

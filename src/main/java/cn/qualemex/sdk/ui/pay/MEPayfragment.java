/*
 * The pay screen shows the item price and the coin balance; the player pays from the balance when
 * it covers the price, or picks a channel to recharge first. The price is converted to cents once,
 * compared with the cached balance, and the result decides both the label and what the pay row
 * does. The channel list shows every MEPayChannel, and ids listed by MEPayLoadFragment as disabled
 * only produce a toast. A successful balance payment updates the cached balance when the reply
 * carries one and reports SUCCESS through the activity.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEPayChannel;

/**
 * 支付：商品金额、米币余额，余额足够时用余额支付，否则选择充值渠道
 * <br/>
 */
public class MEPayfragment extends MEBaseFragment {

    /**
     * Reads the static MEPayActivity.mParam, so the activity must have set it before this fragment
     * is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final MEPayActivity activity = (MEPayActivity) getActivity();
        View contentView = inflater.inflate(MEResourceUtil.getLayout(activity, "me_fragment_pay_layout"), container, false);
        TextView sumMoney = contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_sum_money"));
        TextView balance = contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_balance"));
        TextView needToPay = contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_need_to_pay"));
        ListView channelList = contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_cp_list"));

        // 金额以分计，米币余额同
        final int amount = MEPayActivity.mParam.getMoney().valueOfRMBYuan().movePointRight(2).intValue();
        // Both sides are in cents: a price of 6.00 yuan becomes 600 through movePointRight(2), and
        // a balance of 500 is not enough. intValue drops any fraction left below one cent.
        final boolean enough = MEVar.mUser.blance >= amount;
        sumMoney.setText(getString(MEResourceUtil.getString(activity, "me_pay_sum_money"), MEPayActivity.mParam.getItemName(), MEPayActivity.mParam.getMoney().valueOfRMBYuan().toString()));
        balance.setText(getString(MEResourceUtil.getString(activity, "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(activity, "me_mi"), (MEVar.mUser.blance / 100f) + ""));
        // When the balance is enough, the price is shown in coins (600 becomes "6.0"); otherwise a
        // prompt to recharge is shown.
        needToPay.setText(enough ? getString(MEResourceUtil.getString(activity, "me_mi"), (amount / 100f) + "") : getString(MEResourceUtil.getString(activity, "me_pay_charge_tip")));

        contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_need_to_pay_layout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enough flag is captured when the view is built, not re-checked at click
                // time.
                if (enough) {
                    payByBalance(activity, amount);
                } else {
                    MEChargeFragment.toast(activity, "me_recharge_lack_of_balance");
                }
            }
        });
        contentView.findViewById(MEResourceUtil.getId(activity, "me_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // The names array is built in enum order, so a list position maps straight back to
        // channels[position].
        final MEPayChannel[] channels = MEPayChannel.values();
        String[] names = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            names[i] = channels[i].getName(activity);
        }
        channelList.setAdapter(new ArrayAdapter<>(activity, MEResourceUtil.getLayout(activity, "me_pay_list_item"), MEResourceUtil.getId(activity, "me_pay_type"), names));
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MEPayChannel channel = channels[position];
                // The disabled check comes first, so a disabled card channel never reaches its
                // input screen.
                if (activity.mDisablePayChannelList.contains(channel.getId())) {
                    MEChargeFragment.toast(activity, "me_recharge_channel_not_available");
                } else if (channel == MEPayChannel.PHONE_CARD) {
                    activity.gotoPhoneInputFragment();
                } else if (channel == MEPayChannel.GAME_CARD) {
                    activity.gotoGameInputFragment();
                } else {
                    // Every other channel, such as WeChat, opens the amount grid of
                    // MEChargeFragment.
                    activity.gotoChargeFragment();
                }
            }
        });
        return contentView;
    }

    /**
     * 米币余额支付
     * <br/>
     */
    private void payByBalance(final MEPayActivity activity, int amount) {
        // Not cancelable, so the player cannot tap the pay row again while the payment is in
        // flight.
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        // The amount is sent as a decimal string of cents, for example "600".
        MECore.instance().pay(activity, String.valueOf(amount), MEPayActivity.mParam.getCallbackInfo(), new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    // The cached balance changes only when the reply includes one; otherwise it
                    // keeps its old value until the next load.
                    if (info.containsKey("balance")) {
                        MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                    }
                    activity.payCallBack(MEResult.SUCCESS);
                } else {
                    // On failure the screen stays open with the server's message, and no result is
                    // reported to the activity.
                    METoast.showMessage(activity, ret.getMsg());
                }
            }
        });
    }
}

/*
 * The coin recharge screen lists whole-yuan amounts from the me_pay_cp_list string array in a
 * grid, and a tap recharges that amount in cents through WeChat. The static helpers toast, array,
 * yuan and recharge are also called by MEPayfragment and the card-input fragments, so changing
 * them changes those screens too. recharge runs a fixed chain of callbacks: place an order, let
 * the channel pay, ask the server whether that order was paid, refresh the balance, then go back.
 * The MEPayActivity flag set through setIsRechargeSucc is reset to false at the start of each
 * attempt and set to true only once the server reports the order paid.
 */
package cn.qualemex.sdk.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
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
 * 米币充值：选择金额，经微信支付充值
 * <br/>
 */
public class MEChargeFragment extends MEBaseFragment {

    /**
     * Builds the screen from the current cached balance, so the balance shown is only as fresh as
     * MEVar.mUser.blance at creation time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final MEPayActivity activity = (MEPayActivity) getActivity();
        View contentView = inflater.inflate(MEResourceUtil.getLayout(activity, "me_fragment_charge"), container, false);
        TextView money = contentView.findViewById(MEResourceUtil.getId(activity, "me_charge_money"));
        GridView amountGrid = contentView.findViewById(MEResourceUtil.getId(activity, "me_charge_cp_list"));
        // The balance is held in cents and shown in coins by dividing by 100f; for example, 1250
        // is shown as "12.5".
        money.setText(MEPayChannel.WECHAT.getName(activity) + "  " + getString(MEResourceUtil.getString(activity, "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(activity, "me_mi"), (MEVar.mUser.blance / 100f) + ""));

        // Each entry must be an integer string of whole yuan, because the click handler parses it
        // with Integer.parseInt.
        final String[] amounts = array(activity, "me_pay_cp_list");
        // The grid shows the formatted yuan texts, while the raw amounts array stays parallel to
        // them, so a clicked position indexes both arrays.
        amountGrid.setAdapter(new ArrayAdapter<>(activity, MEResourceUtil.getLayout(activity, "me_choose_type_item"), MEResourceUtil.getId(activity, "me_choose_type_name"), yuan(activity, amounts)));
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts yuan to cents; for example, "30" becomes 3000. The null card marks this
                // as a non-card recharge.
                recharge(activity, MEPayChannel.WECHAT, Integer.parseInt(amounts[position]) * 100, null);
            }
        });
        contentView.findViewById(MEResourceUtil.getId(activity, "me_charge_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return contentView;
    }

    /**
     * Takes the name of a string resource rather than its text, and looks it up before showing the
     * toast.
     */
    static void toast(Context context, String name) {
        METoast.showMessage(context, context.getString(MEResourceUtil.getString(context, name)));
    }

    /**
     * Resolves the array by name at run time; if no array has that name, getIdentifier returns 0
     * and getStringArray throws Resources.NotFoundException.
     */
    static String[] array(Context context, String name) {
        return context.getResources().getStringArray(context.getResources().getIdentifier(name, "array", context.getPackageName()));
    }

    /**
     * 金额（元）的显示文字
     */
    static String[] yuan(Context context, String[] amounts) {
        // Keeps the same length and order as amounts, so that index i of the texts labels
        // amounts[i].
        String[] texts = new String[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            texts[i] = context.getString(MEResourceUtil.getString(context, "me_yuan"), amounts[i]);
        }
        return texts;
    }

    /**
     * 充值米币：下单，渠道支付，再向服务器查询订单是否已支付
     * <br/>
     *
     * @param amount 金额（分）
     * @param card   充值卡信息，其他渠道为 null
     */
    static void recharge(final MEPayActivity activity, final MEPayChannel channel, int amount, Bundle card) {
        // The dialog is not cancelable and stays up across every step of the chain; each exit path
        // dismisses it exactly once.
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        // Cleared before the order is placed, so a failure at any later step leaves it false.
        activity.setIsRechargeSucc(false);
        // The same cent amount is passed in two places, the channel is passed both as itself and
        // as its pay-channel code, and the balance is explicitly not used, so the whole amount
        // goes through the channel.
        MECore.instance().getOrder(channel, null, null, amount, amount, channel.getPayChannel(), MEOrderType.RECHARGE,
                MEBalanceDealType.NOT_USE_BALANCE, MEPayActivity.mParam.getCallbackInfo(), card, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, final Bundle order) {
                        // When the order fails, the chain stops here with the server's message and
                        // the channel is never invoked.
                        if (!ret.isOK()) {
                            dialog.dismiss();
                            METoast.showMessage(activity, ret.getMsg());
                            return;
                        }
                        // payParam from the order reply is handed to the channel, and the
                        // follow-up query runs inside the runnable passed along with it.
                        channel.pay(activity, order.getString("payParam"), new Runnable() {
                            @Override
                            public void run() {
                                MECore.instance().askOrderInfo(order.getString("orderId"), new MEDelegate.CommonResult() {
                                    @Override
                                    public void onComplete(MEResult ret, Bundle info) {
                                        // Only a payStatus of "1" counts as paid. If the query
                                        // itself succeeded the player sees the failed message; if
                                        // the query did not succeed, the timeout message is shown
                                        // instead.
                                        if (!"1".equals(info.getString("payStatus"))) {
                                            dialog.dismiss();
                                            toast(activity, ret.isOK() ? "me_recharge_rechrage_failed" : "me_recharge_rechrage_timeout");
                                            return;
                                        }
                                        // Set as soon as the server confirms payment, before the
                                        // balance refresh, so a failure to refresh does not hide
                                        // the success.
                                        activity.setIsRechargeSucc(true);
                                        // 刷新余额后回到支付页
                                        MECore.instance().userInfo(new MEDelegate.CommonResult() {
                                            @Override
                                            public void onComplete(MEResult ret, Bundle info) {
                                                dialog.dismiss();
                                                if (ret.isOK()) {
                                                    // The balance is updated only on a good reply; the
                                                    // success toast and the return still happen, because
                                                    // the payment is already confirmed.
                                                    MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                                                }
                                                toast(activity, "me_recharge_rechrage_success");
                                                // Returns to the screen that opened this one, which
                                                // is normally the pay screen.
                                                activity.onBackPressed();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
    }
}

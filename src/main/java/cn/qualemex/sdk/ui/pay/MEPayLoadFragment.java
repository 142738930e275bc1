/*
 * Loads payment state in onCreate, before any view exists: payInit's reply sets the user's cent
 * balance and fills MEPayActivity's disabled-channel list, then hands over to the pay screen. On
 * failure the activity's pay callback receives CHARGE_FAILED and the pay screen is not opened.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEPayChannel;

import java.util.ArrayList;

/**
 * 支付初始化：余额和可用支付渠道
 * <br/>
 */
public class MEPayLoadFragment extends MEBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MEPayActivity activity = (MEPayActivity) getActivity();
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        // Not cancelable, so the pay screen can only appear after the reply has filled in the
        // balance and the channel list.
        dialog.setCancelable(false);
        dialog.show();
        MECore.instance().payInit(new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (!ret.isOK()) {
                    METoast.showMessage(activity, ret.getMsg());
                    // Reports failure through the activity instead of leaving the player on an
                    // empty loading screen.
                    activity.payCallBack(MEResult.CHARGE_FAILED);
                    return;
                }
                // Balance arrives as a string of cents and is stored as an int.
                MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                // 服务器未列出的渠道禁用
                ArrayList<String> enabled = new ArrayList<>();
                try {
                    JSONArray channels = new JSONArray(info.getString("payChannels"));
                    for (int i = 0; i < channels.length(); i++) {
                        enabled.add(channels.getString(i));
                    }
                } catch (JSONException e) {
                    // 没有渠道列表：全部禁用
                }
                // Any channel whose pay-channel code is absent from the server list has its id
                // added; for example, a server list holding one code leaves only the matching
                // channel enabled.
                for (MEPayChannel channel : MEPayChannel.values()) {
                    if (!enabled.contains(channel.getPayChannel())) {
                        // This step only adds entries and never removes any, so it relies on the
                        // activity's list not already holding stale ids.
                        activity.mDisablePayChannelList.add(channel.getId());
                    }
                }
                activity.gotoPayFragment();
            }
        });
    }
}

/*
 * Shown when a guest binds a phone that already has an account (bindPhone viewpage 0): upgrading
 * merges the guest into that account (MECore.upgradeAccount with the token the bind returned), and
 * the bind-success page follows. Only-bind leaves the guest as it is and returns to the user
 * centre.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.storage.MEDBManagerAccount;

/**
 * Fills a tip with the phone the guest is binding (MEVar.mUser.relatePhone) and wires two buttons.
 * The upgrade button holds a modal progress dialog while MECore.upgradeAccount runs with the token
 * in MEVar.mUser. On success it drops the guest's local row, edits MEVar.mUser, hands the result
 * to the hosting MEMainActivity and moves on to the bind-success page. On failure it shows the
 * server message. The only-bind button goes to the user centre without touching MEVar.mUser.
 */
public class MEUpgradeFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_upgrade_layout"), container, false);
        TextView info = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_upgrade_info"));
        // The tip resource is a format string, and its argument is the phone being bound.
        info.setText(getString(MEResourceUtil.getString(getActivity(), "me_upgrade_account_tip"), MEVar.mUser.relatePhone));
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_upgrade_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                // The dialog cannot be cancelled, so the user cannot leave or tap again until the
                // upgrade returns.
                dialog.setCancelable(false);
                dialog.show();
                // The guest row is replaced by the account it is merged into
                final String guestName = MEVar.mUser.uName;
                // guestName was read before this asynchronous call, so the delete below uses the
                // name the guest had when the upgrade began.
                MECore.instance().upgradeAccount(getActivity(), MEVar.mUser.upgradeToken, null, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // The dialog is dismissed on both outcomes.
                        dialog.dismiss();
                        if (ret.isOK()) {
                            // The cast assumes this fragment is hosted by MEMainActivity.
                            MEMainActivity activity = (MEMainActivity) getActivity();
                            // Removes the guest's stored account row by its old name.
                            new MEDBManagerAccount(MEDBHelper.getInstance(activity)).delete(MEDBHelper.getInstance(activity), guestName);
                            MEVar.mUser.mobile = MEVar.mUser.relatePhone;
                            // The trial flag is set to "0" before updateUser gets the result.
                            MEVar.mUser.isTrial = "0";
                            activity.updateUser(ret, info);
                            // The bind type is set before the switch to the bind-success page.
                            activity.mBindType = InitInfo.BIND_TYPE_2;
                            activity.goToBindSuccFragment();
                        } else {
                            // After a failure the user stays on this page and can tap upgrade
                            // again.
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_only_bind_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToUserCenterFragment();
            }
        });
        return view;
    }
}

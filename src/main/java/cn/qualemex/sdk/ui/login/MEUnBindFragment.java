/*
 * Unbinds the player's phone: a code is sent to the bound phone (MECore.sendAuthCode type 3, the
 * server knows the phone from the token), and the code is handed to MECore.unBindPhone. On success
 * the local mobile is cleared and the player returns to the user centre.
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
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;

/**
 * Builds the unbind screen on MESendCodeFragment: initSendCode sets up code sending, and
 * getCodeTarget gives the base class the stored mobile. The unbind button reads mVerEditText,
 * refuses an empty code with a toast, and otherwise shows a progress dialog while
 * MECore.unBindPhone runs. The dialog is dismissed in both branches of the callback, and a failure
 * only shows the server's message.
 */
public class MEUnBindFragment extends MESendCodeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_unbind_layout"), container, false);
        TextView phoneTip = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_tip"));
        View unbindBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        // Type 3 is passed on to the base class's code sending.
        initSendCode(view, 3);

        // The tip shows MEVar.mUser.mobile as stored, which MEUser fills from the masked phone
        // field of account replies.
        phoneTip.setText(getString(MEResourceUtil.getString(getActivity(), "me_unbind_mobile_tip"), MEVar.mUser.mobile));
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; the code is not trimmed, so spaces alone pass
                // this check and go to the server.
                if (MEUtils.isNullOrEmpty(mVerEditText.getText().toString())) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                    return;
                }
                // Held in a final local so the asynchronous callback can dismiss it.
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().unBindPhone(getActivity(), mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (ret.isOK()) {
                            // With mobile empty, MEUser.hasBindMobile() now returns false.
                            MEVar.mUser.mobile = "";
                            ((MEMainActivity) getActivity()).updateUser(ret, info);
                            METoast.showMessage(getActivity(), getString(
                                    MEResourceUtil.getString(getActivity(), "me_user_center_unbind_phone_success")));
                            getActivity().onBackPressed();
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    String getCodeTarget() {
        // Read by the base class, so after an unbind succeeds it becomes the empty string.
        return MEVar.mUser.mobile;
    }
}

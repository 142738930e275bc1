/*
 * First step of a forgotten password: the player types the account or the bound phone and asks
 * for a code (MECore.sendAuthCode type 2, which sends it to the account's bound phone and returns
 * the pwdtoken the reset needs). The next button checks the code (verVerCode type 2), keeps it on
 * the activity and goes on to MEInputPwdFragment for the new password.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.model.MEUser;

/**
 * The base class owns the code field, the send button and its countdown; this screen supplies the
 * target account through getCodeTarget and keeps the send reply through onCodeSent.
 */
public class MEForgetPwdFragment extends MESendCodeFragment {
    private EditText mAccountEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        TextView title = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_title"));
        mAccountEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone"));
        View accountClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone_clear"));
        View nextBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        // initSendCode must run before mVerEditText is read, because it assigns that field; type 2
        // is passed on to sendAuthCode.
        initSendCode(view, 2);

        title.setText(MEResourceUtil.getString(getActivity(), "me_login_forget_pwd"));
        // Account or phone, as on the login screen
        mAccountEditText.setHint(MEUser.userLimit.getLogin_username());
        accountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountEditText.setText("");
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check as for sending: null means the player has already been told the
                // account is missing, so nothing more is done.
                final String account = getCodeTarget();
                if (account == null) {
                    return;
                }
                // The code is not trimmed, so surrounding spaces are sent as typed; only an empty
                // field is refused here.
                final String code = mVerEditText.getText().toString();
                if (MEUtils.isNullOrEmpty(code)) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                } else {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.show();
                    // The same type 2 is used for checking as for sending, and the account is the
                    // one typed now, which may differ from the one the code was sent for.
                    MECore.instance().verVerCode(getActivity(), account, code, 2, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            // The checked code is stored on the activity because
                            // MEInputPwdFragment reads activity.mLastVerCode when it resets the
                            // password.
                            if (ret.isOK()) {
                                ((MEMainActivity) getActivity()).mLastVerCode = code;
                                ((MEMainActivity) getActivity()).goToInputPwdFragment(account);
                            } else {
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    String getCodeTarget() {
        // The account is trimmed, so a field holding only spaces counts as empty.
        String account = mAccountEditText.getText().toString().trim();
        if (MEUtils.isNullOrEmpty(account)) {
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
            return null;
        }
        return account;
    }

    /**
     * The base class calls this only after a successful send. The token goes into a static field,
     * so it outlives this fragment and is replaced on each new send.
     */
    @Override
    void onCodeSent(Bundle info) {
        // Needed by forgetResetPwd on the next screen
        MEInputPwdFragment.mPwdToken = info.getString("pwdtoken");
    }
}

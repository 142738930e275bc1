/*
 * Second step of a forgotten password: the new password is set with MECore.forgetResetPwd, using
 * the pwdtoken from the code request and the code checked on MEForgetPwdFragment. Account login
 * then opens as the root, filled with the account and the new password. A link leads to customer
 * service for players who get no code.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.model.MEUser;

/**
 * The reset depends on two values set by the previous screen: the static mPwdToken and
 * activity.mLastVerCode. If this screen is reached without a code request, the token is still null
 * by default.
 */
public class MEInputPwdFragment extends MEBaseFragment {
    /**
     * Token returned with the last reset-password code; set by MEForgetPwdFragment.
     */
    static String mPwdToken;
    /**
     * This is the only input field; the account comes from the activity, not from this screen.
     */
    private EditText mPwdEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_inputpwd_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_back"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd"));
        View pwdClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_pwd_clear"));
        View finishBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_finish"));
        View kefuBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_kefu"));
        // The hint is the server's password-rule text, which is also the toast shown for a bad
        // length.
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });
        kefuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToKeFuFragment();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here. The repeated and ascending rules of fast
                // sign-up are not applied on this screen.
                final String pwd = mPwdEditText.getText().toString();
                // Same length bounds as the other password screens
                if (pwd.length() < MEUser.userLimit.getPwdLenMin() || pwd.length() > MEUser.userLimit.getPwdLenMax()) {
                    METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
                    return;
                }
                // A non-cancelable dialog keeps the player from sending the reset twice while the
                // request is pending.
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.setCancelable(false);
                dialog.show();
                // The activity is taken once and used inside the callback, rather than calling
                // getActivity() again when the reply arrives.
                final MEMainActivity activity = (MEMainActivity) getActivity();
                // The arguments go in this order: token from the code request, the code checked
                // earlier, then the new password.
                MECore.instance().forgetResetPwd(activity, mPwdToken, activity.mLastVerCode, pwd, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (ret.isOK()) {
                            METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_reset_pwd_success")));
                            // Login is filled from activity.mLastVerPhone, which this screen does
                            // not set, together with the new password.
                            activity.goToAccountLoginFragment(activity.mLastVerPhone, pwd);
                        } else {
                            METoast.showMessage(activity, ret.getMsg());
                        }
                    }
                });
            }
        });
        return view;
    }
}

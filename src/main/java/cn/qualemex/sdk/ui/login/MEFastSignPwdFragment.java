/*
 * Fast sign-up: the player only sets a password and the server assigns the account name
 * (MECore.fastSign). The agreement must be accepted and the password pass the sign-up rules; on
 * success account login opens as the root, filled with the new name and password.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

/**
 * Everything runs from the sign button: the agreement box is checked first, then isPwdVaild, and
 * only then MECore.fastSign; the fields are kept so that listener and isPwdVaild can read them.
 */
public class MEFastSignPwdFragment extends MEBaseFragment {
    private EditText mPwdEditText;
    private CheckBox mAgreementCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name at runtime, so each name must exist
        // in this layout; if findViewById finds no view it returns null, and the listener calls
        // below would then throw.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_input_account_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_back"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_pwd"));
        View pwdClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_pwd_clear"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));
        View agreementText = view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_text"));
        View signBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputpwd_finish"));
        // The hint is the server's password-rule text, the same text isPwdVaild shows when the
        // length is out of bounds.
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the activity, so its own back handling decides which screen
                // comes next.
                getActivity().onBackPressed();
            }
        });
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToAgreementFragment();
            }
        });
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before the password, so an unchecked box only gives the
                // agreement toast and the password is not validated.
                if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                } else if (isPwdVaild()) {
                    final String pwd = mPwdEditText.getText().toString();
                    // The dialog is not cancelable, so further taps are blocked until the callback
                    // dismisses it, and fastSign is not sent twice.
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.show();
                    // pwd is final so the callback can pass the same string to the login screen
                    // that was sent to the server.
                    MECore.instance().fastSign(getActivity(), pwd, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            // The dialog is dismissed before branching, so it closes on success
                            // and on failure alike.
                            dialog.dismiss();
                            // On success the new account name is read from the "uname" entry of
                            // the reply bundle and passed, with the password, to account login.
                            if (ret.isOK()) {
                                ((MEMainActivity) getActivity()).goToAccountLoginFragment(info.getString("uname"), pwd);
                            } else {
                                // Failure is recorded in the SDK's shared login result before the
                                // server's message is shown.
                                MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * The sign-up rules: length within userLimit's bounds, not one repeated character, not an
     * ascending run. Each failure shows its own toast.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        // Both bounds are inclusive: a length equal to the minimum or the maximum passes.
        if (pwd.length() < MEUser.userLimit.getPwdLenMin() || pwd.length() > MEUser.userLimit.getPwdLenMax()) {
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
            return false;
        }
        char[] array = pwd.toCharArray();
        // Adjacent characters are compared by code value. For "abd", b-a is 1 and d-b is 2, so the
        // second pair ends the scan and "abd" is accepted.
        for (int i = 1; i < array.length; i++) {
            if (array[i] - array[i - 1] != 1) {
                // Not ascending; a single repeated character is still refused
                if (!pwd.matches("^(.)\\1*$")) {
                    return true;
                }
                // For "aaa", a-a is 0, so the scan stops at the first pair. The string is one
                // repeated character, so the loop is left and the refusal below runs.
                break;
            }
        }
        // This is reached by a fully ascending string such as "abc" (every step is 1), by a
        // repeated one, and by a one-character password, for which the loop never runs.
        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
        return false;
    }
}

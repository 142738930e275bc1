/*
 * Registers an account from a typed username and password, with no SMS code, and pre-fills the
 * username with the last login account. The sign button checks the agreement box, a non-empty
 * username and the password rules in order, then calls the two-argument MECore.regist under a
 * non-cancelable progress dialog. On success it saves the username under "uname", updates the
 * hosting MEMainActivity's user, shows a tip and fetches the game config, whose needCode picks the
 * welcome or invite-code screen. Failures record LOGIN_FAILED. Links lead to the agreement screen
 * and to phone-number registration.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

public class MESignInFragment extends MEBaseFragment {

    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    private static final String VAILD_PWD_REGEX = "^.{6,20}";
    private static final int VAILD_PHONE_LENGTH = 11;

    private ImageView mBackBtn;
    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private ImageView mPhoneEditClear;
    private ImageView mPwdEditClear;
    private Button mSignBtn;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText;
    private TextView mMobileSignText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_sign_layout"),
                container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sigin_back"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd"));
        // The password is shown as typed, not masked.
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd_clear"));
        mSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_sign"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));
        mAgreementText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_text"));
        mMobileSignText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_mobile_sign"));
        // Listeners are attached before the hint and text are set; the phone field's watcher has
        // empty callbacks, so prefilling it triggers nothing.
        addListeners();
        // Both hints come from MEUser.userLimit, the same object that supplies the password length
        // bounds and the out-of-range message in isPwdVaild.
        mPhoneEditText.setHint(MEUser.userLimit.getReg_username());
        mPwdEditText.setHint(MEUser.userLimit.getReg_password());
        // Prefilled from MEMainActivity's static last-login account.
        mPhoneEditText.setText(MEMainActivity.mLastLoginAccount);
        // The HTML label has a white lead-in and then underlined text in #ff5a00; tapping the
        // label opens the agreement screen.
        mAgreementText.setText(Html.fromHtml("<font color=\"white\">已阅读并同意</font><font color=\"#ff5a00\"><u>用户协议</u></font>"));
        return view;
    }

    private void addListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.setText("");
            }
        });

        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure. The username and password validators toast
                // their own messages, which is why their branches are empty.
                if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                } else if (!isPhoneVaild()) {

                } else if (!isPwdVaild()) {

                } else {
                    // A password equal to the username is refused with its own message.
                    if (mPhoneEditText.getText().toString().equals(mPwdEditText.getText().toString())) {
                        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_uname_the_same")));
                    } else {
                        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                        // Not cancelable, so it stays until a regist or getGameConfig branch
                        // dismisses it.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Captured once as finals, so the callback saves exactly the username that
                        // was submitted even if the field is edited while the request is pending.
                        final String phone = mPhoneEditText.getText().toString();
                        final String pwd = mPwdEditText.getText().toString();
                        MECore.instance().regist(phone, pwd, new MEDelegate.CommonResult() {
                            @Override
                            public void onComplete(MEResult ret, Bundle info) {
                                if(ret.isOK()) {
                                    MESharedPUtils.putString(getActivity(), "uname", phone);
                                    ((MEMainActivity) getActivity()).updateUser(ret, info);
                                    // After a successful registration, a tip toast appears before
                                    // the game config request starts.
                                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_unbind_tip")));
                                    MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                        @Override
                                        public void onComplete(MEResult ret, Bundle info) {
                                            dialog.dismiss();

                                            if (ret.isOK()) {
                                                // needCode "0" goes to the welcome screen as a new
                                                // registration; any other value, null included, goes
                                                // to the invite-code screen.
                                                String needCode = info.getString("needCode");
                                                if ("0".equals(needCode)) {
                                                    ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                                                } else {
                                                    ((MEMainActivity) getActivity()).goToInviteCodeFragment();
                                                }
                                            } else {
                                                // The account was created, but a failed config fetch
                                                // still records LOGIN_FAILED and returns to account
                                                // login.
                                                MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                                METoast.showMessage(getActivity(), ret.getMsg());
                                                ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                            }
                                        }
                                    });
                                }else{
                                    // A registration failure leaves the user here with ret's
                                    // message.
                                    MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                    dialog.dismiss();
                                    METoast.showMessage(getActivity(),ret.getMsg());
                                }
                            }
                        });
                    }
                }
            }
        });
        // Opens the agreement screen through the hosting MEMainActivity.
        mAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToAgreementFragment();
            }
        });
        // Switches to phone-number registration, where an SMS code is required.
        mMobileSignText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToMobileSignInFragment();
            }
        });
    }

    /**
     * Only requires a non-empty username, with no phone format check, and shows its own toast when
     * the field is empty.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        if (!MEUtils.isNullOrEmpty(phone)) {
            return true;
        } else {
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
            return false;
        }
    }

    /**
     * Same rules as phone registration: length within userLimit's bounds, not one repeated
     * character, and not an ascending run. Each failure shows its own toast.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        if (pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax()) {
            // Rejects a single repeated character, e.g. "000000".
            if (pwd.matches("^(.)\\1*$")) {
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return false;
            } else {
                //数字顺序
                char[] array = pwd.toCharArray();
                // "abcdef" walks to the end and is rejected; "abcdeg" returns true at its last
                // char, and any drop such as "21..." returns true at once.
                char temp = array[0];
                for (int i = 1; i < array.length; i++) {
                    if (array[i] - temp == 1) {
                        temp = array[i];
                    } else {
                        return true;
                    }
                }
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return false;
            }
        } else {
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
            return false;
        }
    }
}

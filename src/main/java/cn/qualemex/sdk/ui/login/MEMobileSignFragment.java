/*
 * Drives phone-number registration: the user enters a phone number, requests an SMS verification
 * code, types the code and a password, and submits. The send button calls MECore.sendRegSms. On
 * success it starts a once-per-second countdown on mCountDownHandler that keeps the button
 * disabled, and onDetach clears any pending ticks. Submitting runs the agreement, phone, code and
 * password checks in order and then calls MECore.regist. A successful registration stores the
 * phone under "uname", updates the hosting MEMainActivity's user, and fetches the game config to
 * choose the next screen.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class MEMobileSignFragment extends MEBaseFragment {

    /**
     * String.matches needs the whole string to match: exactly 11 digits with a leading 1, so
     * "13800000000" passes while "1380000000" (10 digits) or "23800000000" fails.
     */
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";

    private static final int COUNT_DOWN_TIME = 60;
    /**
     * Message.what tag for countdown ticks; the seconds left travel in Message.arg1.
     */
    private static final int COUNT_DOWN_MSG = 1;

    private ImageView mBackBtn;
    private EditText mPhoneEditText;
    private EditText mVerEditText;
    private EditText mPwdEditText;
    private ImageView mPhoneEditClear;
    private ImageView mVerEditClear;
    private ImageView mPwdEditClear;
    private Button mSendVerBtn;
    private Button mVerNextBtn;
    private TextView mAccountSignText;
    private CheckBox mAgreementCheckBox;
    private ProgressBar mProgressBar;

    /**
     * Created in onCreateView on the main thread, so it is bound to the main looper and its ticks
     * may update views even when sent from another thread.
     */
    private Handler mCountDownHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource name through MEResourceUtil
        // instead of generated R constants.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_mobile_sign_layout"),
                container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_back"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_mobile_sign_pwd"));
        // HideReturnsTransformationMethod shows the password characters as typed instead of
        // masking them.
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_phone_clear"));
        mVerEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd_clear"));
        mVerNextBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        mAccountSignText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_account_sign"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));

        // A tick with arg1 = n >= 1 disables the button, shows n and posts n - 1 one second later;
        // the tick with 0 re-enables it with the re-send label. Starting from 60, the button reads
        // 60, 59, ... 1 and unlocks about 60 seconds after the first tick.
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "");
                        // A fresh Message is built rather than resending msg, because the looper
                        // recycles msg once handleMessage returns.
                        Message newMsg = new Message();
                        newMsg.what = COUNT_DOWN_MSG;
                        newMsg.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                    }
                }
            }
        };

        // initViews reads every field bound above, so it must run after all findViewById calls.
        initViews();
        return view;
    }

    @Override
    public void onDetach() {
        // Removing queued ticks ends the self-rescheduling chain, so it stops touching the button
        // or calling getActivity once the fragment leaves its activity.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    private void initViews() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the account-sign link both just hand back navigation to the
                // activity.
                getActivity().onBackPressed();
            }
        });
        mAccountSignText.setOnClickListener(new View.OnClickListener() {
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
        mVerEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.setText("");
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

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the code field, and the button is blanked and disabled while the
                // progress bar shows, so a second request cannot start while one is pending.
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                // The phone text is sent exactly as typed; the phone format check only runs on
                // submit.
                MECore.instance().sendRegSms(getActivity(), mPhoneEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // The screen was left before the reply: nothing to show.
                        if (getActivity() == null) {
                            return;
                        }
                        // The reset is posted through runOnUiThread. On success, the countdown
                        // message queued below then disables the button again and overwrites this
                        // label.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);

                            }
                        });
                        if (ret.isOK()) {
                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            // Starts the countdown at 60; since the handler belongs to the main
                            // looper, the ticks run on the main thread whichever thread sends
                            // this.
                            msg.arg1 = COUNT_DOWN_TIME;
                            mCountDownHandler.sendMessage(msg);
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure, in the order agreement, phone format,
                // non-empty code, password. isPwdVaild shows its own toast, which is why its
                // branch is empty.
                if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                } else if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                } else if (!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                } else if (!isPwdVaild()) {

                } else {
                    // A password equal to the phone text is refused, e.g. phone 13800000000 with
                    // password 13800000000.
                    if (mPhoneEditText.getText().toString().equals(mPwdEditText.getText().toString())) {
                        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_uname_the_same")));
                    } else {
                        // The dialog stays up across both regist and getGameConfig and is
                        // dismissed in every final branch below.
                        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                        dialog.show();
                        // Sends the phone, password and verification code. The success path reads
                        // the phone field again, so the saved uname is whatever the field holds
                        // when the response arrives.
                        MECore.instance().regist(mPhoneEditText.getText().toString(), mPwdEditText.getText().toString(), mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                            @Override
                            public void onComplete(MEResult ret, Bundle info) {
                                if (ret.isOK()) {
                                    // Saves the phone under the "uname" key, then updates the
                                    // activity's user from the registration result and info.
                                    MESharedPUtils.putString(getActivity(), "uname", mPhoneEditText.getText().toString());
                                    ((MEMainActivity) getActivity()).updateUser(ret, info);
                                    // The account already exists at this point; the config result
                                    // only decides which screen follows.
                                    MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                        @Override
                                        public void onComplete(MEResult ret, Bundle info) {
                                            dialog.dismiss();

                                            if (ret.isOK()) {
                                                // needCode "0" leads to the welcome screen as a new
                                                // registration; any other value, including a missing
                                                // key (null), leads to the invite-code screen.
                                                String needCode = info.getString("needCode");
                                                if ("0".equals(needCode)) {
                                                    ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                                                } else {
                                                    ((MEMainActivity) getActivity()).goToInviteCodeFragment();
                                                }
                                            } else {
                                                // Although registration succeeded, a failed config
                                                // fetch records LOGIN_FAILED and sends the user to
                                                // account login.
                                                MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                                METoast.showMessage(getActivity(), ret.getMsg());
                                                ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                            }
                                        }
                                    });
                                } else {
                                    // A failed registration keeps the user on this screen and
                                    // shows ret's message.
                                    MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                    dialog.dismiss();
                                    METoast.showMessage(getActivity(), ret.getMsg());
                                }
                            }
                        });
                    }

                }
            }
        });
    }


    private void setSendCountDown(String countDown) {
        mSendVerBtn.setText(countDown);
    }

    /**
     * True only for a non-empty string matching VAILD_PHONE_REGEX; unlike isPwdVaild, it shows no
     * toast, since the caller does.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        if (!MEUtils.isNullOrEmpty(phone) && phone.matches(VAILD_PHONE_REGEX)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any non-empty code passes; its length and characters are not checked here.
     */
    private boolean isVerCodeVaild() {
        String verCode = mVerEditText.getText().toString();
        if (!MEUtils.isNullOrEmpty(verCode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies three rules and toasts its own message on each failure. The length must fall within
     * MEUser.userLimit's minimum and maximum, the password must not be one repeated character, and
     * it must not be a run where each char is exactly one above the previous.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        if (pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax()) {
            // Matches text made of a single repeated character, e.g. "aaaaaa" or "111111".
            if (pwd.matches("^(.)\\1*$")) {
                METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_pwd_multiple")));
                return false;
            } else {
                //数字顺序
                char[] array = pwd.toCharArray();
                // Follows the run while each char is one above the last. "123456" and "abcdef"
                // reach the end and are rejected. "123457" returns true at its final char, and
                // "654321" returns true at once because its first difference is -1.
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
            // A length outside the bounds shows userLimit's registration password text as the
            // message.
            METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
            return false;
        }
    }
}

/*
 * Lets a signed-in user attach a phone number to their account by requesting a verification code
 * and then submitting the phone and code together. The send button calls MECore.sendAuthCode and,
 * on success, starts a countdown. The countdown is driven by Handler messages that repost
 * themselves and keep the button disabled, and onDetach drops any pending tick. The finish button
 * checks both fields and calls MECore.bindPhone behind a progress dialog. The returned viewpage
 * value then decides whether to store a masked number and open the success page, or store an
 * upgrade token and open the upgrade page. Results reach other screens through MEVar.mUser and
 * fields on the hosting MEMainActivity.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;

public class MEBindFragment extends MEBaseFragment {
    /**
     * Length at which the phone field is checked while typing; it equals the 11 characters the
     * pattern below requires.
     */
    private static final int VAILD_PHONE_LENGTH = 11;
    /**
     * A 1 followed by ten digits, used with String.matches so the whole text must match:
     * 13812345678 passes, while 1381234567 (ten digits) or +8613812345678 fails.
     */
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    /**
     * Seconds shown on the send button after a code is sent; the countdown starts from this value.
     */
    private static final int COUNT_DOWN_TIME = 60;
    /**
     * The what code for countdown messages, and also the key onDetach uses to drop pending ticks.
     */
    private static final int COUNT_DOWN_MSG = 1;
    private ImageView mBackBtn;
    private TextView mTitle;
    private EditText mPhoneEditText;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private Button mVerNextBtn;
    private ImageView mPhoneEditClear;
    private ImageView mVerEditClear;
    private ProgressBar mProgressBar;
    /**
     * Built in onCreateView with no explicit looper, so it uses the UI thread's looper and its
     * ticks may update views directly.
     */
    private Handler mCountDownHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        mTitle = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_title"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(
                MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        mVerEditText = (EditText) view.findViewById(
                MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        mPhoneEditClear = (ImageView) view.findViewById(
                MEResourceUtil.getId(getActivity(), "me_ver_phone_clear"));
        mVerEditClear = (ImageView) view.findViewById(
                MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mVerNextBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));
        // Ticks once per second until the send button can be used again
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each tick shows arg1 and reposts itself with arg1 - 1 one second later. Starting
                // at 60, the button reads 60, 59 … 1, and the tick carrying 0 restores the resend
                // label and re-enables the button about 60 seconds after the send.
                if (COUNT_DOWN_MSG == msg.what) {
                    if(msg.arg1 >= 1) {
                        // Disabled again on every tick because the send callback re-enables the
                        // button just before the countdown is started.
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "");
                        Message msgTmp = new Message();
                        msgTmp.what = COUNT_DOWN_MSG;
                        msgTmp.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(msgTmp, 1000);
                    } else {
                        mSendVerBtn.setText(
                                MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                    }
                }
            }
        };
        initViews();
        return view;
    }

    @Override
    public void onDetach() {
        // Without this, pending ticks would keep firing after the fragment leaves its activity,
        // calling getActivity() and updating views that are no longer shown.
        if(mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    /**
     * Must run after onCreateView has looked up every view, since all the fields are used here
     * without null checks; title, hint and finish label are set in code rather than taken from the
     * layout.
     */
    private void initViews() {
        mTitle.setText(MEResourceUtil.getString(getActivity(), "me_user_center_bind_phone"));
        mPhoneEditText.setHint(MEResourceUtil.getString(getActivity(), "me_input_bind_phone"));
        // In portrait the keyboard offers Next to move on to the code field; in landscape it
        // offers Done instead.
        if(MESdk.getInstance().isPortrait()) {
            mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneEditText.setText("");
            }
        });

        mVerEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVerEditText.setText("");
            }
        });

        // Pre-fills the field only when the current user name already passes the phone pattern.
        if(MEVar.mUser.uName.matches(VAILD_PHONE_REGEX)) {
            mPhoneEditText.setText(MEVar.mUser.uName);
        }

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only at exactly 11 characters, so partial input raises no toast; text of
                // any other length is checked when a button is pressed.
                if(VAILD_PHONE_LENGTH == s.toString().length()) {
                    if(!isPhoneVaild()) {
                        METoast.showMessage(getActivity(), getString(
                                MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                    }
                }
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(
                            MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                } else {
                    // The spinner replaces the button label and the button is disabled, so a
                    // second request cannot be sent while one is pending.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVerEditText.requestFocus();

                    mSendVerBtn.setEnabled(false);
                    mSendVerBtn.setText("");
                    MECore.instance().sendAuthCode(getActivity(), mPhoneEditText.getText().toString(),
                            1, new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(MEResult ret, Bundle info) {
                                    // The screen was left before the reply: nothing to show.
                                    if(getActivity() == null) {
                                        return;
                                    }
                                    // Posted through runOnUiThread so the view changes happen on
                                    // the UI thread wherever the callback is delivered; this reset
                                    // runs whether the request succeeded or failed.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSendVerBtn.setText(MEResourceUtil.getString(
                                                    getActivity(), "me_forget_pwd_re_send"));
                                            mSendVerBtn.setEnabled(true);
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    if(ret.isOK()) {
                                        METoast.showMessage(getActivity(), getString(
                                                MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                                        // Sent through the handler, so the countdown runs on the
                                        // UI thread; its first tick disables the button again, and
                                        // from then on the handler controls the button's state.
                                        Message msg = new Message();
                                        msg.what = COUNT_DOWN_MSG;
                                        msg.arg1 = COUNT_DOWN_TIME;
                                        mCountDownHandler.sendMessage(msg);
                                    } else {
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        mVerNextBtn.setText(MEResourceUtil.getString(getActivity(), "me_finish"));
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is checked before the code, so when both are wrong only the
                // invalid-phone message shows; the code only has to be non-empty.
                if(!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(
                            MEResourceUtil.getString(getActivity(), "me_sign_invaild_phone")));
                } else if(!isVerCodeVaild()) {
                    METoast.showMessage(getActivity(), getString(
                            MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                } else {
                    // The callback dismisses this dialog first, on success and on failure alike.
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.show();
                    MECore.instance().bindPhone(getActivity(),
                            mPhoneEditText.getText().toString(), mVerEditText.getText().toString(),
                            new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(MEResult ret, Bundle info) {
                                    dialog.dismiss();
                                    if(ret.isOK()) {
                                        // The viewpage value from the bind response picks the next
                                        // screen: 4, 3 and 1 mean the number is now bound, and 0
                                        // means an account upgrade comes first. Any other value
                                        // leaves the user on this page with no message.
                                        if("4".equals(info.getString("viewpage"))) {
                                            // Keep only the first three and last four digits
                                            String tmp = mPhoneEditText.getText().toString();
                                            MEVar.mUser.mobile = tmp.substring(0, 3) + "****" + tmp.substring(7, 11);
                                            // Clears the trial flag on the shared user; the bind
                                            // type stored on the activity next is what
                                            // MEBindSuccFragment reads to pick its message.
                                            MEVar.mUser.isTrial = "0";
                                            ((MEMainActivity) getActivity()).updateUser(null, info);
                                            ((MEMainActivity) getActivity()).mBindType = InitInfo.BIND_TYPE_4;
                                            ((MEMainActivity) getActivity()).goToBindSuccFragment();
                                        }
                                        if("3".equals(info.getString("viewpage"))) {
                                            String tmp = mPhoneEditText.getText().toString();
                                            // For 13812345678 this stores 138****5678;
                                            // substring(7, 11) needs the field to still hold at
                                            // least 11 characters when the response arrives.
                                            MEVar.mUser.mobile = tmp.substring(0, 3) + "****" + tmp.substring(7, 11);
                                            MEVar.mUser.isTrial = "0";
                                            ((MEMainActivity) getActivity()).updateUser(null, info);
                                            ((MEMainActivity) getActivity()).mBindType = InitInfo.BIND_TYPE_3;
                                            ((MEMainActivity) getActivity()).goToBindSuccFragment();
                                        } else if("0".equals(info.getString("viewpage"))) {
                                            // Upgrade path: stores the token and phone returned in
                                            // the response on the shared user for the upgrade
                                            // screen, and leaves the local mobile and trial fields
                                            // unchanged.
                                            MEVar.mUser.upgradeToken = info.getString("upgradetoken");
                                            MEVar.mUser.relatePhone = info.getString("phone");
                                            ((MEMainActivity) getActivity()).goToUpgradeFragment();
                                        }else if("1".equals(info.getString("viewpage"))){
                                            String tmp = mPhoneEditText.getText().toString();
                                            MEVar.mUser.mobile = tmp.substring(0, 3) + "****" + tmp.substring(7, 11);
                                            MEVar.mUser.isTrial = "0";
                                            ((MEMainActivity) getActivity()).updateUser(null, info);
                                            ((MEMainActivity) getActivity()).mBindType = InitInfo.BIND_TYPE_1;
                                            ((MEMainActivity) getActivity()).goToBindSuccFragment();
                                        }
                                    } else {
                                        // Shows the response message as is; the entered phone and
                                        // code stay in place so the user can retry.
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    private void setSendCountDown(String time) {
        mSendVerBtn.setText(time);
    }

    /**
     * Empty text fails the null-or-empty check before the pattern is tried.
     */
    private boolean isPhoneVaild() {
        String phoneNum = mPhoneEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(phoneNum) && phoneNum.matches(VAILD_PHONE_REGEX);
    }

    /**
     * Any non-empty code is accepted here; any further check is left to bindPhone.
     */
    private boolean isVerCodeVaild() {
        String vercode = mVerEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(vercode);
    }
}

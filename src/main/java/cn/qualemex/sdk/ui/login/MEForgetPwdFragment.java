/*
 * First step of a forgotten password: the player types the account or the bound phone and asks
 * for a code (MECore.sendAuthCode type 2, which sends it to the account's bound phone and returns
 * the pwdtoken the reset needs). The next button checks the code (verVerCode type 2), keeps it on
 * the activity and goes on to MEInputPwdFragment for the new password. The send button counts down
 * like the bind screens.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import cn.qualemex.sdk.model.MEUser;

public class MEForgetPwdFragment extends MEBaseFragment {
    private static final int COUNT_DOWN_TIME = 60;
    private static final int COUNT_DOWN_MSG = 1;
    private EditText mAccountEditText;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    private Handler mCountDownHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        TextView title = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_title"));
        mAccountEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone"));
        View accountClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_phone_clear"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        View verClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        View nextBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));

        title.setText(MEResourceUtil.getString(getActivity(), "me_login_forget_pwd"));
        // Account or phone, as on the login screen
        mAccountEditText.setHint(MEUser.userLimit.getLogin_username());
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        mSendVerBtn.setText(msg.arg1 + "");
                        Message newMsg = new Message();
                        newMsg.what = COUNT_DOWN_MSG;
                        newMsg.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                    }
                }
            }
        };
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        accountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountEditText.setText("");
            }
        });
        verClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.setText("");
            }
        });
        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MEUtils.isNullOrEmpty(getAccount())) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
                    return;
                }
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                MECore.instance().sendAuthCode(getActivity(), getAccount(), 2, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                        mProgressBar.setVisibility(View.GONE);
                        if (ret.isOK()) {
                            // Needed by forgetResetPwd on the next screen
                            MEInputPwdFragment.mPwdToken = info.getString("pwdtoken");
                            METoast.showMessage(getActivity(), getString(
                                    MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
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
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = getAccount();
                final String code = mVerEditText.getText().toString();
                if (MEUtils.isNullOrEmpty(account)) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
                } else if (MEUtils.isNullOrEmpty(code)) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                } else {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.show();
                    MECore.instance().verVerCode(getActivity(), account, code, 2, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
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
    public void onDetach() {
        mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        super.onDetach();
    }

    private String getAccount() {
        return mAccountEditText.getText().toString().trim();
    }
}

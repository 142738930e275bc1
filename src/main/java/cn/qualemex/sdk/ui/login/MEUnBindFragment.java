/*
 * Unbinds the player's phone: a code is sent to the bound phone (MECore.sendAuthCode type 3, the
 * server knows the phone from the token), and the code is handed to MECore.unBindPhone. On success
 * the local mobile is cleared and the player returns to the user centre.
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
import cn.qualemex.sdk.core.MEVar;

public class MEUnBindFragment extends MEBaseFragment {
    private static final int COUNT_DOWN_TIME = 60;
    private static final int COUNT_DOWN_MSG = 1;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    private Handler mCountDownHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_unbind_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        TextView phoneTip = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_tip"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        View verClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        View unbindBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_next_step"));

        phoneTip.setText(getString(MEResourceUtil.getString(getActivity(), "me_unbind_mobile_tip"), MEVar.mUser.mobile));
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
        verClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.setText("");
            }
        });
        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                MECore.instance().sendAuthCode(getActivity(), MEVar.mUser.mobile, 3, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                        mProgressBar.setVisibility(View.GONE);
                        if (ret.isOK()) {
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
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MEUtils.isNullOrEmpty(mVerEditText.getText().toString())) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_invaild_ver_code")));
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.show();
                MECore.instance().unBindPhone(getActivity(), mVerEditText.getText().toString(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (ret.isOK()) {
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
    public void onDetach() {
        mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        super.onDetach();
    }
}

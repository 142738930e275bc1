/*
 * Base of the screens that text a code (forgotten password, unbind): back, the code field with its
 * clear icon, and the send button, which shows a spinner while MECore.sendAuthCode runs and then
 * counts down 60 s before it can send again, like the bind screens.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;

/**
 * A subclass must call initSendCode from onCreateView and implement getCodeTarget; onCodeSent is
 * optional.
 */
abstract class MESendCodeFragment extends MEBaseFragment {
    /**
     * The countdown length in seconds: each tick waits 1000 ms.
     */
    private static final int COUNT_DOWN_TIME = 60;
    /**
     * Only messages with this what value are counted or removed.
     */
    private static final int COUNT_DOWN_MSG = 1;
    /**
     * Package-private so subclasses can read the typed code.
     */
    EditText mVerEditText;
    private Button mSendVerBtn;
    private ProgressBar mProgressBar;
    /**
     * Created in initSendCode; onDetach uses it to stop pending ticks.
     */
    private Handler mCountDownHandler;

    /**
     * Wires the views both layouts share; type is sendAuthCode's (2 reset password, 3 unbind).
     */
    void initSendCode(View view, final int type) {
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_back"));
        mVerEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode"));
        View verClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_ver_vercode_clear"));
        mSendVerBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(MEResourceUtil.getId(getActivity(), "me_obtain_ver_code_progress"));
        // Handler() with no looper argument binds to the calling thread's looper, here the main
        // thread during onCreateView, so ticks may touch the button.
        mCountDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    // Each tick shows arg1 and posts the next one with arg1 - 1 a second later.
                    // Starting at 60, the button shows 60, 59 … 1, and at 0 it shows the re-send
                    // text and is enabled again, about 60 seconds after the send.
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
                // A null target means the subclass has already shown why, so no request is made.
                String target = getCodeTarget();
                if (target == null) {
                    return;
                }
                mVerEditText.requestFocus();
                // The button is disabled and blanked while the spinner shows, which blocks a
                // second send before the reply.
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                MECore.instance().sendAuthCode(getActivity(), target, type, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // The screen was left before the reply: nothing to show.
                        if (getActivity() == null) {
                            return;
                        }
                        // The button is restored on both outcomes; on success, the first countdown
                        // tick disables it again.
                        mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
                        mSendVerBtn.setEnabled(true);
                        mProgressBar.setVisibility(View.GONE);
                        if (ret.isOK()) {
                            // The subclass gets the reply before the toast, so values it keeps are
                            // in place when the player moves on.
                            onCodeSent(info);
                            METoast.showMessage(getActivity(), getString(
                                    MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            msg.arg1 = COUNT_DOWN_TIME;
                            // The first tick is sent without delay, so the countdown shows 60 at
                            // once.
                            mCountDownHandler.sendMessage(msg);
                        } else {
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * The account or phone the code is for, or null once the player has been told it is missing.
     */
    abstract String getCodeTarget();

    /**
     * Takes the reply of a successful send.
     */
    void onCodeSent(Bundle info) {
    }

    @Override
    public void onDetach() {
        // Pending ticks are removed so the handler no longer changes the button after the fragment
        // has left its activity.
        mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        super.onDetach();
    }
}

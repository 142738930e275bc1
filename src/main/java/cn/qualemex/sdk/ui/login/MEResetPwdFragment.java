/*
 * Changes the password of the logged-in account: old password, new password and the new one
 * again, checked in that order, then MECore.reSetPwd. Success returns to the user centre; the
 * forgotten-password link leads to the SMS reset.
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
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.model.MEUser;

/**
 * Three password fields are wired the same way through bindEdit, and the finish button validates
 * them in order before sending the change.
 */
public class MEResetPwdFragment extends MEBaseFragment {
    private EditText mOldEditText;
    private EditText mNewEditText;
    private EditText mRepeatEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_reset_pwd_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_reset_pwd_back"));
        // Each call finds one field and wires the clear icon next to it.
        mOldEditText = bindEdit(view, "me_resetpwd_old", "me_resetpwd_old_clear");
        mNewEditText = bindEdit(view, "me_resetpwd_new", "me_resetpwd_new_clear");
        // The repeat field reuses the inputpwd ids of the reset layout.
        mRepeatEditText = bindEdit(view, "me_inputpwd_pwd", "me_inputpwd_pwd_clear");
        View finishBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_finish"));
        View forgetBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_forgetpwd"));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToForGetPwdFragment();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = mOldEditText.getText().toString();
                String newPwd = mNewEditText.getText().toString();
                // Checks stop at the first failure, so the player sees one toast per tap. Example:
                // an empty old password is reported even if the new ones also differ.
                if (MEUtils.isNullOrEmpty(oldPwd)) {
                    showMessage("me_reset_pwd_invaild_old");
                } else if (newPwd.length() < MEUser.userLimit.getPwdLenMin() || newPwd.length() > MEUser.userLimit.getPwdLenMax()) {
                    showMessage("me_reset_pwd_invaild_new");
                } else if (!newPwd.equals(mRepeatEditText.getText().toString())) {
                    showMessage("me_reset_pwd_different_pwd");
                } else {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.show();
                    // The server checks the old password; a wrong one comes back as a failed
                    // result and its message is shown.
                    MECore.instance().reSetPwd(getActivity(), oldPwd, newPwd, new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // The success toast is shown before going back, while the activity
                                // is still this fragment's host.
                                showMessage("me_reset_pwd_success");
                                getActivity().onBackPressed();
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

    /**
     * Finds a password field and wires its clear icon.
     */
    private EditText bindEdit(View view, String editId, String clearId) {
        // The field is final so the clear listener below can capture it.
        final EditText editText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), editId));
        view.findViewById(MEResourceUtil.getId(getActivity(), clearId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        return editText;
    }

    /**
     * The name is a string-resource name resolved at runtime, so each name passed in must exist in
     * the resources.
     */
    private void showMessage(String name) {
        METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), name)));
    }
}

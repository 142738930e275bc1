/*
 * Entry screen offering a one-tap trial account, plus routes to sign-up and account login. The
 * trial button chains two requests: MECore.trialAccount, whose successful result is stored through
 * MEMainActivity.updateUser, then MECore.getGameConfig, whose needCode value chooses between the
 * welcome page and the invite-code page. A failure at either step sets MESdk's login result to
 * LOGIN_FAILED and shows the response message; only a config failure also moves on to the account
 * login page.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;

public class MEFastJoinFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                MEResourceUtil.getLayout(getActivity(), "me_fragment_fast_join_layout"), container, false);
        View fastJoinBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_join_btn"));
        View signBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_join_sign"));
        View loginBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_join_login"));
        fastJoinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                // Not cancelable, so the spinner stays up while the two chained requests run;
                // every outcome below dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                MEDelegate.CommonResult result = new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult fastLoginRet, Bundle fastLoginData) {
                        if(fastLoginRet.isOK()) {
                            ((MEMainActivity)getActivity()).updateUser(fastLoginRet, fastLoginData);
                            // Config is requested only after the trial login succeeded and the
                            // user was stored.
                            MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(MEResult ret, Bundle info) {
                                    dialog.dismiss();
                                    if (ret.isOK()) {
                                        String needCode = info.getString("needCode");
                                        // A needCode of "0" goes straight to the welcome page as a
                                        // logged-in user; any other value, including a missing key
                                        // (null), leads to the invite-code page.
                                        if ("0".equals(needCode)) {
                                            ((MEMainActivity) getActivity()).goToWelcomeFragment(
                                                    MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                                        } else {
                                            ((MEMainActivity) getActivity()).goToInviteCodeFragment();
                                        }
                                    } else {
                                        // Although updateUser already ran, a config failure
                                        // records the login as failed and sends the user to
                                        // account login, passing true.
                                        MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                        ((MEMainActivity) getActivity()).goToAccountLoginFragment(true);
                                    }
                                }
                            });

                        } else {
                            // Trial creation failed, so nothing was stored; the spinner closes and
                            // the user stays on this screen to retry or choose another option.
                            MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                            dialog.dismiss();
                            METoast.showMessage(getActivity(), fastLoginRet.getMsg());
                        }
                    }
                };
                // Only starts the request; all navigation happens inside the callback built above.
                MECore.instance().trialAccount(getActivity(), result);
            }
        });
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToSignInFragment();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToAccountLoginFragment(false);
            }
        });
        return view;
    }
}

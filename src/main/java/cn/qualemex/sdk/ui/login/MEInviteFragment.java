/*
 * Asks for an invitation code when the game config requires one. The code is checked with
 * MECore.checkInvicationCode; a valid code leads to the welcome screen, anything else shows the
 * server's message. The link opens the page where a code can be had (MECore.getInviteCodeUrl, set
 * by the last game config). Back goes to account login (see MEMainActivity.onBackPressed).
 */
package cn.qualemex.sdk.ui.login;

import android.content.Intent;
import android.net.Uri;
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

/**
 * The only state is the code field; whether the player may pass is decided by the server's reply.
 */
public class MEInviteFragment extends MEBaseFragment {
    private EditText mCodeEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_invite_layout"), container, false);
        View backBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_inputcode_back"));
        mCodeEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code"));
        View codeClear = view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_clear"));
        View finishBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_invite_code_finish"));
        View getCodeBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_get_invite_code_btn"));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeEditText.setText("");
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so an entry of only spaces is refused before any request.
                String code = mCodeEditText.getText().toString().trim();
                if (MEUtils.isNullOrEmpty(code)) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_invite_code_invaild")));
                    return;
                }
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                // The dialog cannot be cancelled, so only one check runs at a time.
                dialog.setCancelable(false);
                dialog.show();
                // This call takes no activity, unlike the other MECore calls on these screens.
                MECore.instance().checkInvicationCode(code, new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // The dialog is dismissed first, so it closes on every outcome.
                        dialog.dismiss();
                        // isvalid "1" lets the player in; otherwise the reason is shown
                        if (ret.isOK() && "1".equals(info.getString("isvalid"))) {
                            ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                        } else {
                            // A reply can fail in two ways. If the request succeeded but isvalid
                            // is not "1" (for example "0"), the server's msg from the bundle is
                            // shown; if the request itself failed, the result's message is shown.
                            METoast.showMessage(getActivity(), ret.isOK() ? info.getString("msg") : ret.getMsg());
                        }
                    }
                });
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL from the game config, the link does nothing when tapped.
                if (!MEUtils.isNullOrEmpty(MECore.getInviteCodeUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MECore.getInviteCodeUrl)));
                }
            }
        });
        return view;
    }
}

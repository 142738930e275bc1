/*
 * Shown over the game once a login or registration has succeeded (MEMainActivity has already told
 * the game). It greets the player by name, offers the user centre, and after a short pause closes
 * the activity so the game carries on.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEVar;

public class MEWelcomeFragment extends MEBaseFragment {
    /**
     * How the player reached the game: an existing account or a new sign-up.
     */
    public enum GOTO_GAME_TYPE {
        LOGIN_USER, REGIESTE_USER
    }

    /**
     * Milliseconds the greeting stays before the game is shown again.
     */
    private static final int GO_TO_GAME_DELAY = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_welcome"), container, false);
        TextView welcomeText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_welcome_welcome_text"));
        View userCenterBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_welcome_user_center"));
        String text = ((MEMainActivity) getActivity()).mType == GOTO_GAME_TYPE.REGIESTE_USER
                ? "me_welcome_join_game" : "me_welcome_back_to_game";
        welcomeText.setText(getString(MEResourceUtil.getString(getActivity(), text), MEVar.mUser.uName));
        userCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToUserCenterFragment();
            }
        });
        // Into the game: unless the user centre replaced this screen meanwhile, the activity closes.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getActivity().finish();
                }
            }
        }, GO_TO_GAME_DELAY);
        return view;
    }
}

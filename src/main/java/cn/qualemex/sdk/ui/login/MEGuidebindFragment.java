/*
 * Tells a guest that a phone must be bound before a password can be set, and leads to the guest
 * bind screen.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;

/**
 * The screen keeps no state: one button goes back and the other opens the guest bind screen.
 */
public class MEGuidebindFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_guide_bind"), container, false);
        // Back uses the activity's own back handling.
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The bind button calls MEMainActivity directly, so this fragment must be hosted by that
        // activity or the cast fails.
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToGuestBindFragment();
            }
        });
        return view;
    }
}

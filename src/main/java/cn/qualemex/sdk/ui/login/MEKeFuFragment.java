/*
 * Customer-service text from the game-init info (MEUser.userLimit.getKefu()). It listens for the
 * init refresh that MEMainActivity starts, so the text follows the server's. Opened on top of the
 * game (from the float window), its back button closes the activity.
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
import cn.qualemex.sdk.interfaces.MEOnObtainInfo;
import cn.qualemex.sdk.model.MEUser;

public class MEKeFuFragment extends MEBaseFragment implements MEOnObtainInfo {
    private TextView mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_kefu_layout"), container, false);
        mContent = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_kefu_content"));
        view.findViewById(MEResourceUtil.getId(getActivity(), "me_kefu_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MEMainActivity) getActivity()).isTop) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        callback();
        ((MEMainActivity) getActivity()).registerObverser(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        ((MEMainActivity) getActivity()).unregisterObverser(this);
        super.onDestroyView();
    }

    @Override
    public void callback() {
        mContent.setText(MEUser.userLimit.getKefu());
    }
}

/*
 * Confirmation screen shown after a phone bind: it shows the message that matches the bind type
 * recorded on the hosting MEMainActivity and offers a back button.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;

public class MEBindSuccFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private TextView mBindContent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                MEResourceUtil.getLayout(getActivity(), "me_fragment_bind_succ_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_back"));
        mBindContent = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_content"));
        initViews();
        return view;
    }

    private void initViews() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // mBindType is set by MEBindFragment (to 1, 3 or 4) before it navigates here, and selects
        // the matching viewpage text from MEUser.userLimit. For any value outside 1–4 the text
        // from the layout stays unchanged.
        switch (((MEMainActivity)getActivity()).mBindType) {
            case InitInfo.BIND_TYPE_1:
                mBindContent.setText(MEUser.userLimit.getViewpage1());
                break;
            case InitInfo.BIND_TYPE_2:
                mBindContent.setText(MEUser.userLimit.getViewpage2());
                break;
            case InitInfo.BIND_TYPE_3:
                mBindContent.setText(MEUser.userLimit.getViewpage3());
                break;
            case InitInfo.BIND_TYPE_4:
                mBindContent.setText(MEUser.userLimit.getViewpage4());
                break;
        }
    }
}

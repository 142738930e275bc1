/*
 * Shows the user agreement: the copy MEMainActivity downloaded when the protocol version changed,
 * or, while there is none, the server's page. Agree returns to the sign-up screen.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MEServerConfig;

import java.io.File;

public class MEAgreementFragment extends MEBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_agreement_layout"), container, false);
        WebView body = (WebView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_agreement_body"));
        View agreeBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_agreement_agree"));
        // Same place MEMainActivity downloads the protocol to
        File protocol = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/atme/"
                + "download/", "protocol.html");
        if (protocol.exists()) {
            body.loadUrl("file://" + protocol.getAbsolutePath());
        } else {
            body.loadUrl(MEServerConfig.protocolUrl);
        }
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}

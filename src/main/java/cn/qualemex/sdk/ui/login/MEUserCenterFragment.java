/*
 * Shows the signed-in user's account page, drawing everything from the shared MEVar.mUser object:
 * an abbreviated user name, a guest marker for trial accounts, phone-binding status, and balance.
 * Views are looked up by resource name once in onCreateView. They are refilled, and their click
 * listeners reset, on every onResume. The buttons hand navigation to the hosting MEMainActivity,
 * or log out and close it.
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
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;

/**
 * 用户中心
 * <p/>
 */
public class MEUserCenterFragment extends MEBaseFragment {
    /**
     * View references filled in onCreateView and only used by initViews, so onCreateView must run
     * before the first onResume.
     */
    private TextView mUserName;
    private ImageView mGuestIcon;
    private View mPhoneBtn;
    private View mChangePwdBtn;
    private View mLogoutBtn;
    private TextView mBindText;
    private ImageView mCloseBtn;
    private TextView mBlanceView;
    private TextView mBindTip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and ids are resolved by name at runtime through MEResourceUtil rather than
        // through R constants.
        View contentView = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_user_center_layout"), container, false);
        mUserName = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_username"));
        mGuestIcon = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_guest_icon"));
        mPhoneBtn = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_bind_or_change"));
        mBindText = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_phone_text"));
        mChangePwdBtn = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_change_pwd"));
        mLogoutBtn = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_logout"));
        mCloseBtn = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_colse"));
        mBlanceView = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_blance"));
        mBindTip = contentView.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone_info"));
        return contentView;
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume lets the page pick up changes to MEVar.mUser made while
        // another fragment was showing.
        initViews();
        super.onResume();
    }

    private void initViews() {
        String userName = MEVar.mUser.uName;
        // Names longer than 11 characters keep their first and last 5 characters, e.g.
        // "abcdefghijklmn" (14) becomes "abcde...jklmn"; names of 11 or fewer are shown whole.
        if (userName.length() > 11) {
            userName = userName.substring(0, 5) + "..." + userName.substring(userName.length() - 5, userName.length());
        }

        mUserName.setText(userName);

        if (MEVar.mUser.hasBindMobile()) {
            // The tip string is a format pattern whose placeholder receives the bound mobile
            // number.
            mBindTip.setText(String.format(getString(MEResourceUtil.getString(getActivity(), "me_bind_mobile_tip")), MEVar.mUser.mobile));
        } else {
            mBindTip.setText(getString(MEResourceUtil.getString(getActivity(), "me_user_center_bind_tip")));
        }

        // The balance is stored in hundredths: 1234 becomes 1234/100f = 12.34, shown as "12.34",
        // while 100 shows as "1.0" because of float-to-string conversion.
        mBlanceView.setText(getString(MEResourceUtil.getString(getActivity(), "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(getActivity(), "me_mi"), (MEVar.mUser.blance / 100f) + ""));

        if (MEVar.mUser.hasBindMobile()) {
            mBindText.setText(MEResourceUtil.getString(getActivity(), "me_user_center_unbind_phone"));
            mPhoneBtn.setBackgroundResource(MEResourceUtil.getDrawable(getActivity(), "me_555555_ef555555_selector"));
        } else {
            mBindText.setText(MEResourceUtil.getString(getActivity(), "me_user_center_bind_phone"));
            mPhoneBtn.setBackgroundResource(MEResourceUtil.getDrawable(getActivity(), "me_large_btn_selector"));
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so neighbouring views
        // do not shift.
        mGuestIcon.setVisibility(MEVar.mUser.isTrial() ? View.VISIBLE : View.INVISIBLE);

        mPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding state is read again at click time, not captured when the listener is
                // set; the host activity must be an MEMainActivity or the cast fails.
                if (MEVar.mUser.hasBindMobile()) {
                    ((MEMainActivity) getActivity()).goToUnBindFragment();
                } else {
                    ((MEMainActivity) getActivity()).goToBindFragment();
                }
            }
        });

        mChangePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial accounts are sent to the guide-to-bind page instead of password reset.
                if (!MEVar.mUser.isTrial()) {
                    ((MEMainActivity) getActivity()).goToResetPwdFragment();
                } else {
                    ((MEMainActivity) getActivity()).goToGuideBindFragment();
                }
            }
        });

        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout is issued with a null second argument, and the host activity is
                // closed right after.
                MESdk.getInstance().logout(getActivity(), null);
                getActivity().finish();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}

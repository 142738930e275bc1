/*
 * Second step of guest binding: collects a username and password, then calls MECore.bindPhone with
 * that username and the verification code that MEMainActivity kept from the previous step. The
 * hint texts and the password length limits come from MEUser.userLimit. On success the old locally
 * stored account is removed and MEVar.mUser is updated with the masked phone and the new name. The
 * SDK then logs out and the user is sent to the account login screen.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.storage.MEDBManagerAccount;

public class MEGuestPwdFragment extends MEBaseFragment {
	private ImageView mBackBtn;
	private EditText mNameEditText;
	private ImageView mNameEditClear;
	private EditText mPwdEditText;
	private ImageView mPwdEditClear;
	private Button mFinishBtn;
	private TextView mTitleText;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_inputpwd_layout"), container, false);
		mTitleText = (TextView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_title"));
		mBackBtn = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_inputpwd_back"));
		mNameEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(),"me_login_phone"));
		mPwdEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(),"me_inputpwd_pwd"));
		mNameEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_login_phone_clear"));
		mPwdEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_inputpwd_pwd_clear"));
		mFinishBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(),"me_inputpwd_finish"));
		initViews();
		return view;
	}

	private void initViews(){
		// The hints come from the server-side user limits rather than from fixed resources.
		mNameEditText.setHint(MEUser.userLimit.getLogin_username());
		mPwdEditText.setHint(MEUser.userLimit.getLogin_password());
		mTitleText.setText(getString(MEResourceUtil.getString(getActivity(),"me_bind_set_name_pwd")));
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mNameEditClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mNameEditText.setText("");
			}
		});
		mPwdEditClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPwdEditText.setText("");
			}
		});

		mFinishBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final String uname = mNameEditText.getText().toString();
				if(!isNameVaild()){
					METoast.showMessage(getActivity(),getString(MEResourceUtil.getString(getActivity(),"me_input_uname")));
				}else if(!isPwdVaild()){
					// The limit's registration-password text is shown as the error, so it
					// describes the same length bounds that isPwdVaild checks.
					METoast.showMessage(getActivity(), MEUser.userLimit.getReg_password());
				}else{
					final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
					dialog.show();
					// Only the username and the stored code are passed. The typed password is
					// validated but not sent in this call.
					MECore.instance().bindPhone(getActivity(), uname, ((MEMainActivity)getActivity()).mLastVerCode, new MEDelegate.CommonResult() {
						@Override
						public void onComplete(MEResult ret, Bundle info) {
							dialog.dismiss();
							if(ret.isOK()){
								new MEDBManagerAccount(MEDBHelper.getInstance(getActivity()))
										.delete(MEDBHelper.getInstance(getActivity()), MEVar.mUser.uName);
								String mobile = ((MEMainActivity)getActivity()).mLastVerPhone;
								// Mask the middle digits of the bound phone number
								MEVar.mUser.mobile = mobile.substring(0,3)+"****"+mobile.substring(7,11);
								MEVar.mUser.isTrial = "0";
								// The new name is saved in shared preferences under "uname" as
								// well as in memory.
								MESharedPUtils.putString(getActivity(), "uname", uname);
								MEVar.mUser.uName = uname;
								((MEMainActivity)getActivity()).updateUser(null, info);
								METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_user_center_bind_phone_success")));
								// After binding the session is ended and login opens again, so the
								// next login uses the new name.
								MESdk.getInstance().logout(getActivity(), null);
								((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
							}else{
								METoast.showMessage(getActivity(), ret.getMsg());
							}
						}
					});
				}
			}
		});
	}

	private boolean isPwdVaild(){
		String pwd = mPwdEditText.getText().toString();
		// Both bounds are inclusive. With a minimum of 6 and a maximum of 16, entries of 6 and 16
		// characters pass.
		return pwd.length() >= MEUser.userLimit.getPwdLenMin() && pwd.length() <= MEUser.userLimit.getPwdLenMax();
	}

	private boolean isNameVaild(){
		String name = mNameEditText.getText().toString();
		// The only check on the name is that it is not empty; other naming rules are left to
		// bindPhone.
		return !MEUtils.isNullOrEmpty(name);
	}
}

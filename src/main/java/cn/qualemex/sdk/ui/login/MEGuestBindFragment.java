/*
 * Collects a phone number and a verification code to bind a guest account, then passes both to the
 * next step on the hosting MEMainActivity. The send button checks the number and calls
 * MECore.sendAuthCode. On success it starts a countdown that the handler drives by posting itself
 * a new message once a second, keeping the button disabled until the count reaches zero. The next
 * button checks both fields, calls verVerCode, and on success calls goToGuestPwdFragment. onDetach
 * drops any pending countdown message so no tick runs after the fragment leaves its activity.
 */
package cn.qualemex.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;

public class MEGuestBindFragment extends MEBaseFragment{
	private ImageView mBackBtn;
	private TextView mTitle;
	private EditText mPhoneEditText;
	private Button mSendVerBtn;
	private ProgressBar mProgressBar;
	private EditText mVerEditText;
	private ImageView mPhoneEditClear;
	private ImageView mVerEditClear;
	private Button mVerNextBtn;
	private final static int VAILD_PHONE_LENGTH = 11;
	/**
	 * The number must be exactly eleven characters: a leading 1 followed by ten digits. A
	 * ten-digit entry, or one starting with any other digit, fails.
	 */
	private final static String VAILD_PHONE_REGEX = "[1][0-9]{10}";
	/**
	 * Seconds shown on the resend button. Each tick subtracts one, so the button reads 60, 59, …
	 * 1, and the tick carrying 0 re-enables it.
	 */
	private final static int COUNT_DOWN_TIME = 60;
	private final static int COUNT_DOWN_MSG = 1;
	/**
	 * Created in onCreateView on the main thread, so its messages are handled on the main looper
	 * and may touch views directly.
	 */
	private Handler mCountDownHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
		mTitle = (TextView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_title"));
		mBackBtn = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_back"));
		mPhoneEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_phone"));
		mSendVerBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(),"me_obtain_ver_code_btn"));
		mProgressBar = (ProgressBar)view.findViewById(MEResourceUtil.getId(getActivity(),"me_obtain_ver_code_progress"));
		mVerEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_vercode"));
		mPhoneEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_phone_clear"));
		mVerEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_vercode_clear"));
		mVerNextBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(),"me_ver_next_step"));
		// Ticks the resend countdown once per second until it reaches zero
		mCountDownHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(COUNT_DOWN_MSG == msg.what){
					// arg1 holds the seconds left. A fresh Message is built for the next tick
					// because the delivered one is recycled by the looper after handleMessage
					// returns.
					if(msg.arg1>=1){
						mSendVerBtn.setEnabled(false);
						setSendCountDown("" + msg.arg1);
						Message newMsg = new Message();
						newMsg.what = COUNT_DOWN_MSG;
						newMsg.arg1 = msg.arg1 - 1;
						mCountDownHandler.sendMessageDelayed(newMsg, 1000);
					}else{
						// A count of 0 posts nothing further, so the chain stops by itself and the
						// button becomes usable again.
						mSendVerBtn.setEnabled(true);
						mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
					}
				}
			}
		};
		initViews();
		return view;
	}

	@Override
	public void onDetach() {
		// Without this, a delayed tick could run after detach, when getActivity() returns null and
		// the resource lookup in the handler would fail.
		if(mCountDownHandler.hasMessages(COUNT_DOWN_MSG)){
			mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
		}
		super.onDetach();
	}

	private void initViews(){
		mTitle.setText(MEResourceUtil.getString(getActivity(),"me_user_center_bind_phone"));
		mPhoneEditText.setHint(MEResourceUtil.getString(getActivity(), "me_input_bind_phone"));
		if(MESdk.getInstance().isPortrait()){
			mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}else{
			mPhoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mPhoneEditClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPhoneEditText.setText("");
			}
		});
		mVerEditClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mVerEditText.setText("");
			}
		});
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The pattern is checked only when the length reaches exactly eleven, so a toast
				// appears once a full-length entry fails. Shorter or longer entries are not
				// reported while typing.
				if(VAILD_PHONE_LENGTH == s.toString().length()){
					if(!isPhoneVaild()){
						METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(),"me_sign_invaild_phone")));
					}
				}
			}
		});
		mSendVerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!isPhoneVaild()){
					METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(),"me_sign_invaild_phone")));
				}else{
					// Until the request returns, focus moves to the code field and the button
					// shows only the spinner: it is disabled and its text is cleared.
					mVerEditText.requestFocus();
					mSendVerBtn.setEnabled(false);
					mSendVerBtn.setText("");
					mProgressBar.setVisibility(View.VISIBLE);
					MECore.instance().sendAuthCode(getActivity(), mPhoneEditText.getText().toString(), 1,new MEDelegate.CommonResult() {
						@Override
						public void onComplete(final MEResult ret, Bundle info) {
							// The screen was left before the reply: nothing to show.
							if(getActivity() == null){
								return;
							}
							// The button and spinner are restored through runOnUiThread, so the
							// view update runs on the main thread whichever thread delivers the
							// callback. It runs on both success and failure.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mSendVerBtn.setText(MEResourceUtil.getString(getActivity(), "me_forget_pwd_re_send"));
									mSendVerBtn.setEnabled(true);
									mProgressBar.setVisibility(View.GONE);
								}
							});
							// On success the countdown starts at 60. The handler's first tick
							// disables the button again and replaces its text with the number of
							// seconds left.
							if(ret.isOK()){
								METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_forget_pwd_send_verification_code_suc")));
								Message msg = new Message();
								msg.what = COUNT_DOWN_MSG;
								msg.arg1 = COUNT_DOWN_TIME;
								mCountDownHandler.sendMessage(msg);
							}else{
								METoast.showMessage(getActivity(), ret.getMsg());
							}
						}
					});
				}
			}
		});

		mVerNextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!isPhoneVaild()){
					METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(),"me_sign_invaild_phone")));
				}else if(!isVerCodeVaild()){
					METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(),"me_forget_pwd_invaild_ver_code")));
				}else {
					final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
					dialog.show();
					// The same code type 1 is sent here as in sendAuthCode above, and the phone is
					// read from the field again at this moment.
					MECore.instance().verVerCode(getActivity(), mPhoneEditText.getText().toString(), mVerEditText.getText().toString(), 1, new MEDelegate.CommonResult() {
						@Override
						public void onComplete(MEResult ret, Bundle info) {
							dialog.dismiss();
							// On success the phone and code are handed to the activity, which the
							// cast requires to be an MEMainActivity.
							if (ret.isOK()) {
								((MEMainActivity)getActivity()).goToGuestPwdFragment(mPhoneEditText.getText().toString(), mVerEditText.getText().toString());
							}else{
								METoast.showMessage(getActivity(), ret.getMsg());
							}
						}
					});
				}
			}
		});
	}

	private void setSendCountDown(String countDown){
		mSendVerBtn.setText(countDown);
	}

	private boolean isPhoneVaild(){
		String phone = mPhoneEditText.getText().toString();
		// The empty check comes before the regex; an empty entry fails either way.
		return !MEUtils.isNullOrEmpty(phone) && phone.matches(VAILD_PHONE_REGEX);
	}

	private boolean isVerCodeVaild(){
		String verCode = mVerEditText.getText().toString();
		// Only non-emptiness is checked here; the code itself is checked by verVerCode.
		return !MEUtils.isNullOrEmpty(verCode);
	}
}

/*
 * Logs in automatically with the most recent saved account behind a dialog that cannot be
 * cancelled. The token of the first entry in mRecentUserList is put into MEVar.mUser, then account
 * info is fetched. On success the user is updated and the game config is fetched; its needCode
 * decides between the welcome screen and the invite-code screen. Any failure shows the server
 * message and returns to account login.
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
import cn.qualemex.sdk.core.MEVar;

public class MELoginingFragment extends MEBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_logining_layout"), container, false);
		final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
		// The dialog cannot be dismissed by the user; only the outcome of one of the callbacks
		// closes it.
		dialog.setCancelable(false);
		dialog.show();
		MEDelegate.CommonResult result = new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle info) {
				if(ret.isOK()){
					((MEMainActivity)getActivity()).updateUser(ret, null);
					MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
						@Override
						public void onComplete(MEResult ret, Bundle info) {
							dialog.dismiss();
								if(ret.isOK()) {
									String needCode = info.getString("needCode");
									// needCode "0" means straight to the welcome screen. Any other
									// value, including a missing key, goes to the invite-code
									// screen.
									if("0".equals(needCode)){
										((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
									}else{
										((MEMainActivity) getActivity()).goToInviteCodeFragment();
									}
								}else{
									METoast.showMessage(getActivity(), ret.getMsg());
									((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
								}
						}
					});
				}else{
					dialog.dismiss();
					METoast.showMessage(getActivity(), ret.getMsg());
					((MEMainActivity)getActivity()).goToAccountLoginFragment(true);
				}
			}
		};
		// The recent-user list must be non-empty; index 0 is the most recent account.
		String token = ((MEMainActivity)getActivity()).mRecentUserList.get(0).token;
		// getAccountInfo takes no token argument, so the token must be set on MEVar.mUser before
		// the call.
		MEVar.mUser.token = token;
		MECore.instance().getAccountInfo(result);
		return view;
	}
}

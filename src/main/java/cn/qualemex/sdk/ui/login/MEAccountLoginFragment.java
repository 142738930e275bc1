/*
 * Builds the account login screen and runs three ways in: a typed account and password, a recently
 * used account chosen from a drop-down, or a guest (trial) account. onCreateView inflates the
 * layout, fills the fields from the hosting MEMainActivity and wires every listener through
 * addListeners. Accounts picked from the recent list carry a stored token. fillAccountInfo marks
 * that case by putting DEFAULT_PWD into the password field, and the login button then sends the
 * token instead of a password. Every successful login fetches the game config, whose needCode
 * value chooses between the welcome screen and the invite-code screen.
 */
package cn.qualemex.sdk.ui.login;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEBaseViewHolder;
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

import java.util.ArrayList;

/**
 * 账号登录界面
 */
public class MEAccountLoginFragment extends MEBaseFragment {

    /**
     * Marker text for the password field: fillAccountInfo writes it when the chosen account has a
     * token, and the login handler treats this exact text as "log in with mTempUser's token". Both
     * text watchers clear it as soon as the user edits either field.
     */
    private final static String DEFAULT_PWD = "!_atme_pwd_!";
    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private TextView mForgetPwdBtn;
    private Button mLoginBtn;
    private ImageView mPhoneEditClear;
    /**
     * Recent-accounts popup. It is created anew on each opening, and both the item click and the
     * delete handler dismiss it.
     */
    private PopupWindow window;
    private ImageView mMoreAccountBtn;
    /**
     * True while the popup is showing. It stops a second tap on the arrow from opening another
     * popup, and the popup's dismiss listener resets it.
     */
    private boolean mHasOpened = false;
    private ImageView mPwdEditClear;
    /**
     * Same list object as the activity's mRecentUserList, not a copy, so deleting from the adapter
     * also shrinks the activity's list.
     */
    private ArrayList<MEUser> mUserList;
    /**
     * Account whose token backs the marker password. It is set only when that account's token is
     * non-empty, and cleared when that account is deleted from the popup.
     */
    private MEUser mTempUser;
    private Button mGuestLoginBtn;
    private TextView mSignInBtn;

    /**
     * Static switch read in onCreateView: when true, the back icon gets a 24dp size and a click
     * handler. Otherwise this code leaves the back view without a listener.
     */
    public static boolean isShowBack = false;

    private ImageView mBackBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list must be read before fillAccountInfo(0) runs further down, because that method
        // reads mUserList.
        mUserList = ((MEMainActivity) getActivity()).mRecentUserList;
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_account_login"), container, false);
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_pwd"));

        // Hints from userLimit replace the layout's hints only when they are non-empty.
        if (!MEUtils.isNullOrEmpty(MEUser.userLimit.getLogin_username())) {
            mPhoneEditText.setHint(MEUser.userLimit.getLogin_username());
        }

        if (!MEUtils.isNullOrEmpty(MEUser.userLimit.getLogin_password())) {
            mPwdEditText.setHint(MEUser.userLimit.getLogin_password());
        }

        // An account and password left by the activity take priority over the recent list. They
        // are nulled after use, so they prefill only this one view creation.
        if (!MEUtils.isNullOrEmpty(((MEMainActivity) getActivity()).mLastAccount)) {
            mPhoneEditText.setText(((MEMainActivity) getActivity()).mLastAccount);
            mPwdEditText.setText(((MEMainActivity) getActivity()).mLastPwd);
            ((MEMainActivity) getActivity()).mLastPwd = null;
            ((MEMainActivity) getActivity()).mLastAccount = null;
        } else {
            // Falls back to the first recent account; with a null or empty list the fields stay
            // blank.
            fillAccountInfo(0);
        }
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_phone_clear"));
        mMoreAccountBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_more_account_btn"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_pwd_clear"));
        mLoginBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_login"));
        mForgetPwdBtn = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_forgetpwd"));

        // setFlags replaces all paint flags with the underline flag alone.
        mForgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mGuestLoginBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_guest_login"));
        mSignInBtn = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_sign"));

        mSignInBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_login_back"));

        // When isShowBack is false, the back view keeps its layout image and size.
        if (isShowBack) {
            mBackBtn.setImageResource(MEResourceUtil.getDrawable(getActivity(), "me_back_selector"));
            ViewGroup.LayoutParams param = mBackBtn.getLayoutParams();
            param.height = MEUtils.dip2px(getActivity(), 24);
            param.width = MEUtils.dip2px(getActivity(), 24);
            mBackBtn.setLayoutParams(param);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // Must run after every view above is found, because the listeners use all of them.
        addListeners();

        return view;
    }

    /**
     * Setting the account text first fires the account watcher, which clears any old marker; only
     * then is the marker written. With the order reversed, the new marker would be erased at once.
     * position comes from the popup's item click or is 0 from onCreateView.
     */
    private void fillAccountInfo(int position) {
        if (mUserList != null && !mUserList.isEmpty()) {
            mPhoneEditText.setText(mUserList.get(position).uName);
            // Accounts without a token fill only the name, so the user must type a password, and
            // mTempUser keeps its previous value.
            if (!MEUtils.isNullOrEmpty(mUserList.get(position).token)) {
                mPwdEditText.setText(DEFAULT_PWD);
                mTempUser = mUserList.get(position);
            }
        }
    }

    private void addListeners() {
        mMoreAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved accounts the arrow does nothing, so no empty popup and no
                // animation.
                if (mUserList == null || mUserList.isEmpty()) {
                    return;
                }
                if (!mHasOpened) {
                    mHasOpened = true;
                    //展开动画
                    showOpenAnimation();
                    showMoreAccountList();
                    
                    // Hides the keyboard so it doesn't cover the drop-down anchored under the
                    // account field.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(mPhoneEditText.getWindowToken(), 0);
                    }
                }
            }
        });
        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.setText("");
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
                                                      // Any edit to the account clears a marker password,
                                                      // so one account's token is never sent for a
                                                      // different account name.
                                                      if (DEFAULT_PWD.equals(mPwdEditText.getText().toString())) {
                                                          mPwdEditText.setText("");
                                                      }
                                                  }
                                              }
        );
        mPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否删除之前的数据
                if (s.length() == DEFAULT_PWD.length() - 1 || s.length() == DEFAULT_PWD.length() + 1) {
                    // The marker is 12 characters. An 11-character text (last character deleted)
                    // or a 13-character text (one character appended) whose first 11 characters
                    // match the marker clears the whole field. The user then types a real password
                    // instead of editing the marker.
                    if (DEFAULT_PWD.substring(0, DEFAULT_PWD.length() - 1).equals(s.subSequence(0, DEFAULT_PWD.length() - 1).toString())) {
                        mPwdEditText.setText("");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });
        //点击登陆按钮
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证账号密码
                if (!isPhoneVaild()) {
                    // Checks run in order, so an empty account shows only the account prompt even
                    // if the password is also empty.
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_uname")));
                } else if (!isPwdVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_input_pwd")));
                } else {
                    // A non-cancelable dialog blocks further taps until one of the callbacks
                    // dismisses it.
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.show();
                    final String phone = mPhoneEditText.getText().toString();
                    String pwd = mPwdEditText.getText().toString();
                    MEDelegate.CommonResult delegate = new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            if (ret.isOK()) {
                                // The account name is saved under "uname" only after a successful
                                // login.
                                MESharedPUtils.putString(getActivity(), "uname", phone);
                                //更新用户信息
                                ((MEMainActivity) getActivity()).updateUser(ret, info);
                                //获取更新配置
                                MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                    // Runs only after updateUser, so the config request follows
                                    // the user update. The dialog stays up across both requests.
                                    @Override
                                    public void onComplete(MEResult ret, Bundle info) {
                                        dialog.dismiss();
                                        if (ret.isOK()) {
                                            String needCode = info.getString("needCode");
                                            // A missing needCode gives null, which is not "0", so
                                            // it leads to the invite-code screen.
                                            if ("0".equals(needCode)) {
                                                ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                                            } else {
                                                ((MEMainActivity) getActivity()).goToInviteCodeFragment();
                                            }
                                        } else {
                                            // A config failure after a successful login still
                                            // marks the SDK login result as failed.
                                            MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                            METoast.showMessage(getActivity(), ret.getMsg());
                                        }
                                    }
                                });
                            } else {
                                MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                dialog.dismiss();
                                METoast.showMessage(getActivity(), ret.getMsg());
                            }
                        }
                    };

                    // Only the exact marker text takes the token path. Any other non-empty text is
                    // sent as a typed password.
                    if (pwd.equals(DEFAULT_PWD)) {
                        //不用输入密码直接拿查询的token登陆
                        MEVar.mUser.token = mTempUser.token;
                        MECore.instance().getAccountInfo(delegate);
                    } else {
                        //用户自己输入账号密码登陆
                        MECore.instance().login(phone, pwd, delegate);
                    }
                }
            }
        });
        //添加忘记密码
        mForgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToForGetPwdFragment();
            }
        });
        //添加临时账号登陆
        mGuestLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先弹框
                final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                dialog.setCancelable(false);
                dialog.show();

                // A guest login needs no field input, so it skips the account and password checks.
                MECore.instance().trialAccount(getActivity(), new MEDelegate.CommonResult() {
                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // Dismissed here on any result, before the config request, so unlike
                        // account login no dialog covers the config wait.
                        dialog.dismiss();
                        if (ret.isOK()) {
                            ((MEMainActivity) getActivity()).updateUser(ret, info);
                            //弹框
                            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_unbind_tip")));
                            //请求所有配置文件
                            MECore.instance().getGameConfig(new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(MEResult ret, Bundle info) {
                                    dialog.dismiss();
                                    if (ret.isOK()) {
                                        String needCode = info.getString("needCode");
                                        // Same needCode routing as account login, but it passes
                                        // the registration type to the welcome screen.
                                        if ("0".equals(needCode)) {
                                            ((MEMainActivity) getActivity()).goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                                        } else {
                                            //去邀请码界面
                                            ((MEMainActivity) getActivity()).goToInviteCodeFragment();
                                        }
                                    } else {
                                        // As with account login, a config failure marks the SDK
                                        // login result as failed even though the trial account was
                                        // created.
                                        MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                                        METoast.showMessage(getActivity(), ret.getMsg());
                                    }
                                }
                            });
                        } else {
                            MESdk.getInstance().mLoginResult = MEResult.LOGIN_FAILED;
                            METoast.showMessage(getActivity(), ret.getMsg());
                        }
                    }
                });
            }
        });
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a non-empty typed account to the sign-in screen through a static field; an
                // empty field leaves that field unchanged.
                if (!MEUtils.isNullOrEmpty(mPhoneEditText.getText().toString())) {
                    MEMainActivity.mLastLoginAccount = mPhoneEditText.getText().toString();
                }
                ((MEMainActivity) getActivity()).goToSignInFragment();
            }
        });

    }

    /**
     * Valid means only non-empty; no format or length is checked.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(phone);
    }

    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        return !MEUtils.isNullOrEmpty(pwd);
    }

    private void showCloseAnimation() {

        // Closing arrow animation, started from the popup's dismiss listener, so it plays however
        // the popup closes.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), MEResourceUtil.getAnim(getActivity(), "me_more_arrow_retate_anim_close"));
        mMoreAccountBtn.startAnimation(animation);

    }

    private void showOpenAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), MEResourceUtil.getAnim(getActivity(), "me_more_arrow_retate_anim_open"));
        mMoreAccountBtn.startAnimation(animation);
    }

    //显示列表
    private void showMoreAccountList() {

        // The arrow's handler already checks this; this check also stops an empty popup if the
        // method is called from elsewhere.
        if (mUserList == null || mUserList.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(MEResourceUtil.getLayout(getActivity(), "me_recent_account_layout"), null, false);
        ListView listView = (ListView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_recent_account_listview"));
        listView.setAdapter(new AccountListAdapter(getActivity(), mUserList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillAccountInfo(position);
                window.dismiss();
            }
        });
        // Rows are 46dp each, and the visible row count is capped at 5 in portrait and 3
        // otherwise. For example, 2 accounts in portrait give 92dp, 7 accounts in portrait give 5
        // × 46 = 230dp, and 4 accounts in landscape give 3 × 46 = 138dp.
        int maxShowItemCount;
        if (MEVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT) {
            maxShowItemCount = 5;
        } else {
            maxShowItemCount = 3;
        }
        //设置显示多行
        if (mUserList.size() >= maxShowItemCount) {
            // Width matches the account field so the list lines up beneath it. The true argument
            // makes the popup focusable, so it takes input while open.
            window = new PopupWindow(view, mPhoneEditText.getWidth(), MEUtils.dip2px(getActivity(), 46 * maxShowItemCount), true);
        } else {
            window = new PopupWindow(view, mPhoneEditText.getWidth(), MEUtils.dip2px(getActivity(), 46 * mUserList.size()), true);
        }

        // 设置可触
        window.setOutsideTouchable(true);
        // 设置背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置监听事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //添加动画
                showCloseAnimation();
                // Resetting here, not in the item click, covers every way the popup can close,
                // including outside taps.
                mHasOpened = false;
            }
        });

        // Anchored 2px below the account field, left-aligned with it.
        window.showAsDropDown(mPhoneEditText, 0, 2);


    }

    /**
     * Shows the shared recent-account list with a delete icon on each row. Deleting changes the
     * database, the shared list and, where needed, the login fields.
     */
    public class AccountListAdapter extends BaseAdapter {
        private Context mContext;

        private ArrayList<MEUser> mList;

        public AccountListAdapter(Context context, ArrayList<MEUser> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Counts the shared list live, so removals done by delete show up after
            // notifyDataSetChanged.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The holder reuses convertView when given one. Each bind sets a new delete listener,
            // so the listener's position always matches the row it is bound to.
            MEBaseViewHolder holder = MEBaseViewHolder.get(getActivity(), convertView, parent, MEResourceUtil.getLayout(getActivity(), "me_account_list_item"), position);
            ImageView view = (ImageView) holder.getView(MEResourceUtil.getId(getActivity(), "me_account_item_account_current"));
            TextView accountName = (TextView) holder.getView(MEResourceUtil.getId(getActivity(), "me_account_item_account_name"));
            ImageView accountDeleteBtn = (ImageView) holder.getView(MEResourceUtil.getId(getActivity(), "me_account_item_delete"));
            accountName.setText(mList.get(position).uName);
            accountDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果已经选择，删除之前置null
                    if (mTempUser != null && mTempUser.uName.equals(mList.get(position).uName)) {
                        // The fields are cleared only if the deleted row is the one whose token
                        // backs the marker. Otherwise a login could send a token for a removed
                        // account.
                        mPhoneEditText.setText("");
                        mPwdEditText.setText("");
                        mTempUser = null;
                    }
                    // Removes the account from the database by its uName before it leaves the
                    // in-memory list.
                    new MEDBManagerAccount(MEDBHelper.getInstance(mContext)).delete(MEDBHelper.getInstance(mContext), mList.get(position).uName);
                    // The index is the position captured at bind time, and notifyDataSetChanged
                    // rebinds rows so later deletes use fresh positions.
                    mList.remove(position);
                    notifyDataSetChanged();
                    // Deleting the last account clears the fields and closes the popup; the
                    // dismiss listener then plays the closing animation and resets mHasOpened.
                    if (mList.isEmpty()) {
                        mPhoneEditText.setText("");
                        mPwdEditText.setText("");
                        mTempUser = null;
                        window.dismiss();
                    }
                }
            });

            return holder.getConvertView();
        }
    }

}

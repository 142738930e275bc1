/*
 * Hosts the payment flow in one container view, swapping fragments in and out and keeping its own
 * back stack in mFragmentList instead of the FragmentManager's. It starts on a loading fragment;
 * the public goto methods switch to the channel, charge and card-input screens. Back navigation
 * either re-shows the previous fragment or ends the flow. Every ending goes through payCallBack,
 * which reports an MEResult to the callback held in the static mParam and then finishes the
 * activity.
 */
package cn.qualemex.sdk.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseActivity;
import cn.qualemex.common.utils.MEResourceUtil;

import java.util.ArrayList;

/**
 * 支付主Activity
 * <br/>
 */
public class MEPayActivity extends MEBaseActivity {
    private View mMainView;
    /**
     * Manual back stack: transactions are never added to the FragmentManager back stack, so
     * onBackPressed walks this list instead.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Static, so it outlives this activity instance; payCallBack reads its pay callback.
     */
    public static MEPayParam mParam;
    /**
     * Reset to empty on each onCreate.
     */
    public static String mLastAtmeOrderId = "";
    /**
     * Null means no recharge outcome has been recorded; onBackPressed uses this to choose between
     * cancel and failure.
     */
    public Boolean mIsRechargeSucc = null;
    public ArrayList<Integer> mDisablePayChannelList = new ArrayList<>();// 禁用渠道ID列表

    public void setIsRechargeSucc(boolean isSucc) {
        mIsRechargeSucc = isSucc;
    }

    public Boolean getIsRechargeSucc() {
        return mIsRechargeSucc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(MEResourceUtil.getLayout(this, "me_activity_pay_layout"));
        mMainView = findViewById(MEResourceUtil.getId(this, "me_main_view"));

        // The loading fragment is not added to mFragmentList, so the list's first entry is the one
        // pushed by the first later goto call.
        gotoPayLoadFragment();
        mLastAtmeOrderId = "";
    }

    public void gotoPayLoadFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
        MEPayLoadFragment fragment = new MEPayLoadFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();

    }

    /**
     * 选择支付渠道
     * <br/>
     */
    public void gotoPayFragment() {
        // changeBG receives a color resource id, not a color value.
        changeBG(android.R.color.white);
        MEPayfragment fragment = new MEPayfragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    /**
     * 软币充值
     * <br/>
     */
    public void gotoChargeFragment() {
        MEChargeFragment fragment = new MEChargeFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    public void gotoPhoneInputFragment() {
        MEPhoneCardInputFragment fragment = new MEPhoneCardInputFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    public void gotoGameInputFragment() {
        MEGameCardInputFragment fragment = new MEGameCardInputFragment();
        getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
        mFragmentList.add(fragment);
    }

    /**
     * 改变布局背景色
     * <br/>
     */
    private void changeBG(final int id) {
        // Posting to the UI thread lets changeBG be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainView.setBackgroundColor(getResources().getColor(id));

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        mFragmentList.clear();
        overridePendingTransition(-1, -1);

    }

    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // With at most one screen left, back ends the payment: CHARGE_CANCEL if no outcome was
        // recorded, otherwise CHARGE_FAILED, whatever the recorded value.
        if (mFragmentList.size() <= 1) {// 最后一个首页显示支付方式
            if (mIsRechargeSucc == null) {
                payCallBack(MEResult.CHARGE_CANCEL);
            } else {
                payCallBack(MEResult.CHARGE_FAILED);
            }

        } else {
            // For example, with [pay, charge], back shows the pay instance again and drops charge,
            // leaving a size of 1, so the next back ends the flow.
            Fragment fragment = mFragmentList.get(mFragmentList.size() - 2);
            getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
            mFragmentList.remove(mFragmentList.size() - 1);
        }

    }

    /**
     * 支付返回
     * <br/>
     */
    public void payCallBack(MEResult ret) {

        // Without a param or callback the result is dropped, but the activity still finishes.
        if (mParam != null && mParam.getPayCallback() != null) {
            mParam.getPayCallback().onPay(ret);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 9 is reported as SUCCESS, whatever resultCode or data hold.
        if (9 == requestCode) {
            payCallBack(MEResult.SUCCESS);
        }
    }

}
